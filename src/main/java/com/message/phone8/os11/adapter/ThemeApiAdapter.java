/*
 * Lists themes described by ThemeApi entries, showing each one's name, download count, a thumbnail
 * fetched from its thumbnail link through Glide, and a new or hot badge chosen by its state
 * string. Rows use the item_theme_api layout, and a tap sends the row's adapter position to the
 * ItemClickListener when one is set. The list passed in is kept and read on each bind.
 */
package com.message.phone8.os11.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.message.phone8.os11.R;
import com.message.phone8.os11.controller.ThemeControler;
import com.message.phone8.os11.model.ThemeApi;

import java.util.ArrayList;

import pl.droidsonroids.gif.GifImageView;

public class ThemeApiAdapter extends RecyclerView.Adapter<ThemeApiAdapter.ViewHolder> {

    private ArrayList<ThemeApi> fileArrayList;
    private LayoutInflater mInflater;
    private ItemClickListener itemClickListener;
    private Context context;


    public ThemeApiAdapter(Context context, ArrayList<ThemeApi> data) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.fileArrayList = data;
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
        ThemeApi themeFile = fileArrayList.get(position);
        // Underscores become spaces for display, so Summer_Night shows as Summer Night.
        holder.nameText.setText(themeFile.getName().replace("_", " "));
        // Concatenating with an empty string turns the download count into text, so setText always
        // receives a CharSequence; a count of 1500 shows as 1500.
        holder.downloadsText.setText("" + themeFile.getDownloads());
        // State "1" shows the new badge and "2" shows the hot badge. Any other value leaves both
        // badges hidden, also on a recycled row.
        holder.newStateImage.setVisibility(View.GONE);
        holder.hotStateImage.setVisibility(View.GONE);
        // equals is called on the value getState returns, so every entry must carry a non-null
        // state.
        if (themeFile.getState().equals("1"))
            holder.newStateImage.setVisibility(View.VISIBLE);
        if (themeFile.getState().equals("2"))
            holder.hotStateImage.setVisibility(View.VISIBLE);
        // Loading as a bitmap shows a single still frame even when the thumbnail link points to an
        // animated image.
        Glide.with(context)
                .load(fileArrayList.get(position).getLinkThumb())   //this is your image url
                .asBitmap()
                .into(holder.thumbImage);
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return fileArrayList.size();
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView nameText;
        ImageView  thumbImage;
        TextView downloadsText;
        GifImageView newStateImage,hotStateImage;


        ViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.txt_theme_name);
            thumbImage = itemView.findViewById(R.id.image_thumb);
            downloadsText = itemView.findViewById(R.id.txt_downloads);
            // The colour is read from ThemeControler when the holder is created and stays with
            // that holder across rebinds.
            nameText.setTextColor(ThemeControler.getInstance().getColorContentSms());
            newStateImage = itemView.findViewById(R.id.image_state_new);
            hotStateImage = itemView.findViewById(R.id.image_state_hot);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The index passed on is the row's current adapter position, or
            // RecyclerView.NO_POSITION (-1) if the row has no bound position at tap time.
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
