/*
 * Reads image file paths from the device's media store on a background thread, newest modified
 * first, and groups them into ItemGallery objects for display. onPostExecute runs on the main
 * thread and hands the finished list to deliverResult, which calls
 * ReadGalleryComplete.loadComplete. Whatever the query returns, the list starts with one null
 * entry ahead of the image pairs.
 */
package com.message.phone8.os11.asynctask;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.message.phone8.os11.model.ItemGallery;

import java.util.ArrayList;

public class AsyncTackReadGallery extends AsyncTask<Void, ArrayList<ItemGallery>, ArrayList<ItemGallery>> {

    private ReadGalleryComplete readGalleryComplete;
    private Context context;
    /**
     * Column 0, the image file path, is the only value read from each row; the query's sort clause
     * orders by DATE_MODIFIED.
     */
    private final String[] COLUMN = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_MODIFIED};

    @Override
    protected ArrayList<ItemGallery> doInBackground(Void... voids) {
        return readGallery();
    }


    public AsyncTackReadGallery(Context mContext, ReadGalleryComplete readGalleryComplete) {
        this.context = mContext;
        this.readGalleryComplete = readGalleryComplete;
    }

    // Pairs images two per item (top, bottom), newest first; a null header is put at index 0
    protected ArrayList<ItemGallery> readGallery() {
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String type = MediaStore.Images.Media.DATE_MODIFIED + " DESC";
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = cr.query(uri, COLUMN, null, null, type);
        ArrayList<ItemGallery> list = new ArrayList<>();
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                String url = cursor.getString(0);
                // Trace for five images A to E: A starts item 1 as top, B fills its bottom, C
                // starts item 2, D fills its bottom, and E starts item 3 with its bottom left
                // null. An odd count therefore leaves the last item with only uriTop.
                if (list.size() > 0) {
                    if (list.get(list.size() - 1).uriBottom == null)
                        list.get(list.size() - 1).uriBottom = url;
                    else {
                        ItemGallery itemGallery = new ItemGallery();
                        itemGallery.uriTop = url;
                        list.add(itemGallery);
                    }
                } else {
                    ItemGallery itemGallery = new ItemGallery();
                    itemGallery.uriTop = url;
                    list.add(itemGallery);
                }
                cursor.moveToNext();
            }
            cursor.close();
        }
        // When the query yields no cursor, the returned list holds only this null entry.
        list.add(0, null);
        return list;
    }

    protected void deliverResult(ArrayList<ItemGallery> list) {
        super.onPostExecute(list);
        readGalleryComplete.loadComplete(list);
    }


    @Override
    protected void onPostExecute(ArrayList<ItemGallery> imgs) {
        deliverResult(imgs);
    }



    public interface ReadGalleryComplete {
        void loadComplete(ArrayList<ItemGallery> imgs);
    }
}
