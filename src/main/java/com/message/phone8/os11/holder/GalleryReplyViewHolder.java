/*
 * Holds one row of the reply gallery, which shows two stacked images, and turns a tap on either
 * image into a GalleryReplyAdapter.ClickItem callback. The callback carries the row's adapter
 * position and a flag for which image was tapped.
 */
package com.message.phone8.os11.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.message.phone8.os11.R;
import com.message.phone8.os11.adapter.GalleryReplyAdapter;

public class GalleryReplyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private ImageView imTop, imBottom;
    private GalleryReplyAdapter.ClickItem clickItem;

    /**
     * Both images register this holder as their click listener, so onClick has to tell them apart
     * by view id.
     */
    public GalleryReplyViewHolder(View v, GalleryReplyAdapter.ClickItem clickItem, Context context) {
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
                // true stands for the top image and false for the bottom one; a click from any
                // other id is ignored.
                clickItem.clickImage(getPosition(), true);
                break;
            case R.id.im_item_gallery_bottom:
                clickItem.clickImage(getPosition(), false);
                break;
        }
    }
}
