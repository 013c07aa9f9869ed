/*
 * Wires the header row of the main gallery so that its camera tile and gallery tile each call
 * GalleryAdapter.ClickItem.clickImage. The holder's position is passed along with true for camera
 * or false for gallery.
 */
package com.message.phone8.os11.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.message.phone8.os11.R;
import com.message.phone8.os11.adapter.GalleryAdapter;

public class HeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private GalleryAdapter.ClickItem clickItem;

    public HeaderViewHolder(View h, GalleryAdapter.ClickItem clickItem) {
        super(h);
        this.clickItem = clickItem;
        RelativeLayout rlCamera = h.findViewById(R.id.rl_header_camera);
        rlCamera.setOnClickListener(this);

        RelativeLayout rlGallery = h.findViewById(R.id.rl_header_gallery);
        rlGallery.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the camera tile is matched by id; the gallery tile reaches the default branch and
        // sends false.
        switch (view.getId()) {
            case R.id.rl_header_camera:
                clickItem.clickImage(getPosition(), true);
                break;
            default:
                clickItem.clickImage(getPosition(), false);
        }
    }
}
