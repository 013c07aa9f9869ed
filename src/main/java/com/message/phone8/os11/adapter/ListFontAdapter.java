package com.message.phone8.os11.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.message.phone8.os11.R;
import com.message.phone8.os11.model.FontObjectModel;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per font file of the font_stt asset folder: its name without the extension, drawn in
 * that font and in the colour given to setColor.
 */
public class ListFontAdapter extends BaseAdapter {

    private List<FontObjectModel> listFont;
    private List<Typeface> typefaces = new ArrayList<>();
    private LayoutInflater mInflater;
    private int color;

    public ListFontAdapter(List<FontObjectModel> listFont, Context context) {
        this.listFont = listFont;
        this.mInflater = LayoutInflater.from(context);
        // Each face is read from the assets once, not on every bind.
        for (FontObjectModel font : listFont) {
            typefaces.add(Typeface.createFromAsset(context.getAssets(), "font_stt/" + font.getNameTypeLeft()));
        }
    }

    public void setColor(int color) {
        this.color = color;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return listFont.size();
    }

    @Override
    public FontObjectModel getItem(int position) {
        return listFont.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_font, parent, false);
        }
        TextView txtName = convertView.findViewById(R.id.txt_font_name);
        txtName.setText(listFont.get(position).getNameTypeLeft().replaceFirst("\\.[^.]*$", ""));
        txtName.setTypeface(typefaces.get(position));
        txtName.setTextColor(color);
        return convertView;
    }
}
