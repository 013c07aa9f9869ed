/*
 * Lists the locally available themes as rows with a display name, a thumbnail loaded through Glide
 * and a tick on the theme saved as the basic theme. The saved theme name is read from preferences
 * once in the constructor, so a theme applied later is only ticked once a new adapter is built.
 * Taps are passed on as adapter positions to the ItemClickListener, if one is set.
 */
package com.message.phone8.os11.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdView;
import com.message.phone8.os11.R;
import com.message.phone8.os11.constant.Constant;
import com.message.phone8.os11.controller.ThemeControler;
import com.message.phone8.os11.model.ThemeFile;
import com.otherlibrary.tiplibrary.AppPref;

import java.util.ArrayList;

public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.ViewHolder> {

    private ArrayList<ThemeFile> fileArrayList;
    private LayoutInflater mInflater;
    private ItemClickListener itemClickListener;
    /**
     * Saved BASIC_THEME preference, or Constant.DEFAULT_THEME when none is stored; each row's file
     * name is compared with it during binding.
     */
    private String nameTheme;
    private Context context;


    public ThemeAdapter(Context context, ArrayList<ThemeFile> data) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.fileArrayList = data;
        nameTheme = AppPref.getPref(context).getString(Constant.BASIC_THEME, Constant.DEFAULT_THEME);
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_theme_file, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the textview in each row
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        ThemeFile themeFile = fileArrayList.get(position);
        // Underscores are shown as spaces, so a name such as Dark_Blue appears as Dark Blue.
        holder.nameText.setText(themeFile.getThemeName().replace("_", " "));
        Glide.with(context)
                .load(themeFile.getPathThumb())
                .asBitmap()
                .into(holder.thumbImage);
        // The file name, not the display name, is compared with the saved theme. A recycled row
        // hides the tick it showed for another theme.
        if (themeFile.getThemeNameFile().equals(nameTheme)) {
            holder.tickImage.setVisibility(View.VISIBLE);
        } else {
            holder.tickImage.setVisibility(View.GONE);
        }
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return fileArrayList.size();
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView tickImage,thumbImage;
        TextView nameText;
        AdView adView;


        ViewHolder(View itemView) {
            super(itemView);
            tickImage = itemView.findViewById(R.id.tick);
            nameText = itemView.findViewById(R.id.txt_theme_name);
            thumbImage = itemView.findViewById(R.id.image_thumb);
            adView = itemView.findViewById(R.id.ad_view);
            // The text colour is taken from ThemeControler once per created holder, so a row keeps
            // that colour through every rebind.
            nameText.setTextColor(ThemeControler.getInstance().getColorContentSms());
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition gives the row's current index in the list, which can differ from
            // the index it was bound at after items move, and is RecyclerView.NO_POSITION (-1)
            // while the row has no bound position.
            if (itemClickListener != null) itemClickListener.onItemClick(getAdapterPosition());
        }
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }
}
