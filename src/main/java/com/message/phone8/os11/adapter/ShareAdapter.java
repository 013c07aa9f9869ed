/*
 * Shows a list of BasicShare entries as rows with an app icon and an app name, and reports a
 * tapped row's entry to the listener set through setOnClickItemShare. The adapter keeps the list
 * it was given and reads it on every bind and click, so the caller's later changes to that list
 * show up once RecyclerView is notified.
 */
package com.message.phone8.os11.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.message.phone8.os11.R;
import com.message.phone8.os11.model.BasicShare;

import java.util.ArrayList;

public class ShareAdapter extends RecyclerView.Adapter<ShareAdapter.ShareHolder> {

    private ArrayList<BasicShare> arrayList;
    private OnClickItemShare onClickItemShare;

    public ShareAdapter(ArrayList<BasicShare> shareObVs) {
        this.arrayList = shareObVs;
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void onBindViewHolder(ShareHolder holder, final int position) {
        holder.setUpViewHolder(arrayList.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickItemShare.onClickShare(arrayList.get(position));
            }
        });
    }

    @Override
    public ShareHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_share_image, parent, false);
        return new ShareHolder(v);
    }

    public void setOnClickItemShare(OnClickItemShare onClickItemShare) {
        this.onClickItemShare = onClickItemShare;
    }

    class ShareHolder extends RecyclerView.ViewHolder {

        private ImageView imgShareApp;
        private TextView txtNameApp;

        public ShareHolder(View itemView) {
            super(itemView);
            imgShareApp = itemView.findViewById(R.id.img_icon_app);
            txtNameApp = itemView.findViewById(R.id.txt_name_app);
        }

        public void setUpViewHolder(BasicShare basicShare) {
            imgShareApp.setImageDrawable(basicShare.getImageApp());
            txtNameApp.setText(basicShare.getNameApp());
        }
    }

    public interface OnClickItemShare {
        void onClickShare(BasicShare basicShare);
    }
}
