/*
 * Takes the bubble list from BubbleManager once, at construction, and shows one cell per entry in
 * list order. That is the same list `MessageDetailAdapter.getImageBubble` indexes by style number,
 * so a cell's position is the style's index. Thumbnails load through Glide from the bubble_thumb
 * folder under PATH_ASSET. A tap goes through the ViewHolder to the listener set with
 * `setClickListener`, if one is set.
 */
package com.message.phone8.os11.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.message.phone8.os11.R;
import com.message.phone8.os11.constant.Constant;
import com.message.phone8.os11.manager.BubbleManager;
import com.message.phone8.os11.model.ItemBubble;

import java.util.ArrayList;

/**
 * One cell per bubble style of BubbleManager, showing its thumbnail from the bubble_thumb asset
 * folder. A tap reports the cell's position, which is the style's index.
 */
public class BubbleAdapter extends RecyclerView.Adapter<BubbleAdapter.ViewHolder> {

    private ArrayList<ItemBubble> listBubble;
    private LayoutInflater mInflater;
    private ItemClickListener itemClickListener;
    private Context context;

    public BubbleAdapter(Context context) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        listBubble = BubbleManager.getInstance().getListBubble();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.item_bubble, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The thumbnail path is PATH_ASSET + "/bubble_thumb/" + the style's thumbnail name, loaded
        // as a bitmap.
        Glide.with(context)
                .load(Constant.PATH_ASSET + "/bubble_thumb/" + listBubble.get(position).getPathThumb())
                .asBitmap()
                .into(holder.thumbImage);
    }

    @Override
    public int getItemCount() {
        return listBubble.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView thumbImage;

        ViewHolder(View itemView) {
            super(itemView);
            thumbImage = itemView.findViewById(R.id.image_thumb);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Taps are dropped while no listener is set. During a layout change the position can
            // be RecyclerView.NO_POSITION (-1), and it is passed on as it is.
            if (itemClickListener != null) itemClickListener.onItemClick(view, getAdapterPosition());
        }
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
