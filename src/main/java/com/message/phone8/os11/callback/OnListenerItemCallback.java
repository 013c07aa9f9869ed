package com.message.phone8.os11.callback;

import android.view.View;
import android.widget.ImageView;

/**
 * Raised by the message adapters. Positions index the same results the adapter shows.
 */
public interface OnListenerItemCallback {
    void onClickItemContentImage(int position, ImageView imageView);

    /**
     * typePhone 1 is a message of the phone's store, anything else lives in the app's store only.
     */
    void onLongClickItemImageView(int position, int typePhone);

    /**
     * typeMessage 1 is a received message; view is the long-pressed bubble.
     */
    void onLongClickItemContent(int position, View view, int typeMessage, int typeMMS);
}
