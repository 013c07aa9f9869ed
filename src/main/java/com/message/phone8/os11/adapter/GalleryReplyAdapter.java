/*
 * Keeps every behaviour of GalleryAdapter as it is. Its ClickItem adds no methods, so any such
 * listener is also a GalleryAdapter.ClickItem.
 */
package com.message.phone8.os11.adapter;

import android.content.Context;

import com.message.phone8.os11.model.ItemGallery;

import java.util.ArrayList;

/**
 * The conversation's gallery strip on the quick-reply screen.
 */
public class GalleryReplyAdapter extends GalleryAdapter {

    public GalleryReplyAdapter(Context context, ArrayList<ItemGallery> list, ClickItem clickItem) {
        super(context, list, clickItem);
    }

    public interface ClickItem extends GalleryAdapter.ClickItem {
    }
}
