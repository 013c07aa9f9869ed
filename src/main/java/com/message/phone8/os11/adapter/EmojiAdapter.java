/*
 * Takes the sticker name array from DataManager once, at construction, and shows one square image
 * per name. The position and id of a cell both equal its index into that array.
 */
package com.message.phone8.os11.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.message.phone8.os11.R;
import com.message.phone8.os11.constant.Constant;
import com.message.phone8.os11.manager.DataManager;

/**
 * Grid of the effect thumbnails (assets thumb_bubble/), in the order of
 * DataManager.getListSticker, which the pick is looked up in.
 */
public class EmojiAdapter extends BaseAdapter {
    private Context context;
    private String[] list;

    public EmojiAdapter(Context context) {
        this.context = context;
        // Read once, so later changes to DataManager's array are not picked up by this adapter.
        list = DataManager.getInstance().getListSticker();
    }

    @Override
    public int getCount() {
        return list.length;
    }

    @Override
    public Object getItem(int position) {
        return list[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every view this adapter creates is an ImageView, so a recycled one can be reused as it
        // is.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            // The width fills the grid column, and the height is fixed by the size_emoji_item
            // dimension.
            imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    context.getResources().getDimensionPixelSize(R.dimen.size_emoji_item)));
        }
        Glide.with(context).load(Constant.PATH_ASSET + "/thumb_bubble/" + list[position]).into(imageView);
        return imageView;
    }
}
