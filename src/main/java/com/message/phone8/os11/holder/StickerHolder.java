/*
 * Caches the icon ImageView of one sticker cell so that the adapter can set its image on bind
 * without looking the view up again.
 */
package com.message.phone8.os11.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.message.phone8.os11.R;

public class StickerHolder extends RecyclerView.ViewHolder{
    private ImageView imgIcon;

    public StickerHolder(View itemView) {
        super(itemView);
        imgIcon = itemView.findViewById(R.id.image_icon);
    }

    public ImageView getImgIcon() {
        return imgIcon;
    }
}
