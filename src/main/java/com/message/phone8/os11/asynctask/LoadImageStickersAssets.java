/*
 * Lists the file names inside one asset folder on a background thread and hands them to a callback
 * on the main thread. doInBackground calls readSticker, and onPostExecute passes its result to the
 * listener given in the constructor.
 */
package com.message.phone8.os11.asynctask;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.AsyncTask;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LoadImageStickersAssets extends AsyncTask<Void, Void, ArrayList<String>> {

    private OnListenerLoadSticker onListenerLoadSticker;

    private Context context;

    private String nameFolder;

    public LoadImageStickersAssets(Context context, String nameFolder, OnListenerLoadSticker onListenerLoadSticker) {
        this.context = context;
        this.nameFolder = nameFolder;
        this.onListenerLoadSticker = onListenerLoadSticker;
    }

    @Override
    protected ArrayList<String> doInBackground(Void... voids) {
        return readSticker();
    }

    @Override
    protected void onPostExecute(ArrayList<String> list) {
        onListenerLoadSticker.onComplete(list);
        super.onPostExecute(list);
    }

    public interface OnListenerLoadSticker {
        void onComplete(ArrayList<String> list);
    }

    /**
     * Copies the folder's entry names into a new mutable list. If listing throws IOException the
     * stack trace is printed and null is returned, so the listener then receives null instead of
     * an empty list.
     */
    public ArrayList<String> readSticker() {
        AssetManager assetManager = context.getAssets();
        ArrayList<String> assets = null;
        try {
            List<String> list = Arrays.asList(assetManager.list(nameFolder));
            assets = new ArrayList<String>();
            assets.addAll(list);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return assets;
    }
}
