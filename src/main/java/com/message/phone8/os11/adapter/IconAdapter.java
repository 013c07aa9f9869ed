/*
 * Shows the files of one asset folder in the order of `fileNames`, loading each through Glide. A
 * tap sends the full asset path to the FragmentSticker listener.
 */
package com.message.phone8.os11.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.message.phone8.os11.R;
import com.message.phone8.os11.constant.Constant;
import com.message.phone8.os11.fragment.FragmentSticker;
import com.message.phone8.os11.holder.StickerHolder;

import java.util.ArrayList;

/**
 * The stickers of one asset folder; a tap reports the sticker's asset path.
 */
public class IconAdapter extends RecyclerView.Adapter<StickerHolder> {
    private ArrayList<String> fileNames;
    private String folderName;
    private FragmentSticker.OnListenerSticker onListenerSticker;

    public IconAdapter(ArrayList<String> fileNames, String folderName) {
        this.fileNames = fileNames;
        this.folderName = folderName;
    }

    public void setOnListenerSticker(FragmentSticker.OnListenerSticker onListenerSticker) {
        this.onListenerSticker = onListenerSticker;
    }

    @Override
    public StickerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StickerHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sticker, parent, false));
    }

    @Override
    public void onBindViewHolder(StickerHolder holder, int position) {
        // The path is built as PATH_ASSET + "/" + folder + "/" + file, and the same string is both
        // loaded and reported.
        final String path = Constant.PATH_ASSET + "/" + folderName + "/" + fileNames.get(position);
        Glide.with(holder.itemView.getContext()).load(path).into(holder.getImgIcon());
        // Rebound on every bind, so a recycled holder reports the sticker now shown in it.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // `setOnListenerSticker` must have been called before the first tap.
                onListenerSticker.onClickItemSticker(path);
            }
        });
    }

    @Override
    public int getItemCount() {
        return fileNames.size();
    }
}
