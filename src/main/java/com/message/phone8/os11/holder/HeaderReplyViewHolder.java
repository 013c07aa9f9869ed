/*
 * Binds the header row of the reply gallery, where a camera tile and a gallery tile both report
 * through the same clickImage call that the image rows use. The boolean is true for camera and
 * false for gallery.
 */
package com.message.phone8.os11.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.message.phone8.os11.R;
import com.message.phone8.os11.adapter.GalleryReplyAdapter;

public class HeaderReplyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private GalleryReplyAdapter.ClickItem clickItem;

    public HeaderReplyViewHolder(View h, GalleryReplyAdapter.ClickItem clickItem) {
        super(h);
        this.clickItem = clickItem;
        RelativeLayout rlCamera = h.findViewById(R.id.rl_header_camera);
        rlCamera.setOnClickListener(this);

        RelativeLayout rlGallery = h.findViewById(R.id.rl_header_gallery);
        rlGallery.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the camera id is matched. Any other click falls to default and sends false, and
        // here that can only come from the gallery tile, since no other view registers this
        // listener.
        switch (view.getId()) {
            case R.id.rl_header_camera:
                clickItem.clickImage(getPosition(), true);
                break;
            default:
                clickItem.clickImage(getPosition(), false);
        }
    }
}
