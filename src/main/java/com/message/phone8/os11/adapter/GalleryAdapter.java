/*
 * Adapter position 0 is the header holder, and every later position binds the entry of `list` at
 * that same index. Entry 0 of `list` is therefore never drawn and only keeps the indexes in step.
 * Both holder kinds get the same ClickItem callback.
 */
package com.message.phone8.os11.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.message.phone8.os11.R;
import com.message.phone8.os11.holder.GalleryViewHolder;
import com.message.phone8.os11.holder.HeaderViewHolder;
import com.message.phone8.os11.model.ItemGallery;

import java.io.File;
import java.util.ArrayList;

/**
 * Gallery strip: item 0 is the camera and picker header, every other item a column of two
 * pictures (the bottom one may be missing).
 */
public class GalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<ItemGallery> list;
    private ClickItem clickItem;

    public GalleryAdapter(Context context, ArrayList<ItemGallery> list, ClickItem clickItem) {
        this.context = context;
        this.list = list;
        this.clickItem = clickItem;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the header and type 1 a picture column.
        return position == 0 ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == 0) {
            return new HeaderViewHolder(inflater.inflate(R.layout.item_gallery_header, parent, false), clickItem);
        }
        // Only the picture holder also gets the context.
        return new GalleryViewHolder(inflater.inflate(R.layout.item_gallery, parent, false), clickItem, context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header holders are skipped here, since they show no list data.
        if (holder instanceof GalleryViewHolder) {
            GalleryViewHolder h = (GalleryViewHolder) holder;
            // List index equals adapter position, so entries start at index 1.
            ItemGallery item = list.get(position);
            // `uriTop` is read as a file path, not a content URI.
            Glide.with(context).load(new File(item.uriTop)).centerCrop().into(h.getImTop());
            // INVISIBLE keeps the empty slot's space so a lone picture stays at the top. VISIBLE
            // is set again because holders are recycled between columns.
            if (item.uriBottom == null) {
                h.getImBottom().setVisibility(View.INVISIBLE);
            } else {
                h.getImBottom().setVisibility(View.VISIBLE);
                Glide.with(context).load(new File(item.uriBottom)).centerCrop().into(h.getImBottom());
            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface ClickItem {
        void clickImage(int position, boolean flag);
    }
}
