/*
 * Binds one grid row of the main gallery, made of a top and a bottom ImageView. A tap on either
 * image is forwarded to GalleryAdapter.ClickItem with the row position and true for the top image
 * or false for the bottom one.
 */
package com.message.phone8.os11.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.message.phone8.os11.R;
import com.message.phone8.os11.adapter.GalleryAdapter;

public class GalleryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
    private ImageView imTop,imBottom;
    private GalleryAdapter.ClickItem clickItem;

    /**
     * The same holder instance listens on both images, and the view id is checked when the click
     * arrives.
     */
    public GalleryViewHolder(View v, GalleryAdapter.ClickItem clickItem, Context context) {
        super(v);
        imTop = v.findViewById(R.id.im_item_gallery_top);
        imTop.setOnClickListener(this);
        imBottom = v.findViewById(R.id.im_item_gallery_bottom);
        imBottom.setOnClickListener(this);
        this.clickItem = clickItem;
    }

    public ImageView getImBottom() {
        return imBottom;
    }

    public ImageView getImTop() {
        return imTop;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.im_item_gallery_top:
                // Clicks whose id matches neither image fall through the switch and are ignored.
                clickItem.clickImage(getPosition(),true);
                break;
            case R.id.im_item_gallery_bottom:
                clickItem.clickImage(getPosition(),false);
                break;
        }
    }
}
