/*
 * Shows pro theme thumbnails loaded from the app's asset path, one row per name in the array
 * returned by DataManager.getListThemePro. It reuses the item_theme_api row layout but fills only
 * its thumbnail. A tap reports the row's adapter position to the ItemClickListener, if one is set.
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
import com.message.phone8.os11.manager.DataManager;

public class ThemeProAdapter extends RecyclerView.Adapter<ThemeProAdapter.ViewHolder> {

    private String[] listTheme;
    private LayoutInflater mInflater;
    private ItemClickListener itemClickListener;
    private Context context;


    public ThemeProAdapter(Context context) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        // The row count and every bound thumbnail come from this one array, fetched once when the
        // adapter is built; it must not be null, since getItemCount reads its length.
        listTheme = DataManager.getInstance().getListThemePro();
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_theme_api, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the textview in each row
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Glide.with(context)
                .load(Constant.PATH_ASSET + "/thumb_theme_pro/" + listTheme[position])   //this is your image url
                .asBitmap()
                .into(holder.thumbImage);
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return listTheme.length;
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView  thumbImage;

        ViewHolder(View itemView) {
            super(itemView);
            thumbImage = itemView.findViewById(R.id.image_thumb);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position passed on indexes listTheme, or is RecyclerView.NO_POSITION (-1) if the
            // row has no bound position at tap time.
            if (itemClickListener != null) itemClickListener.onItemClick(getAdapterPosition());
        }
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }
}
