/*
 * Lists the file names in the thumb_bubble and thumb_theme_pro asset folders once, and serves them
 * through a lazily created shared instance.
 */
package com.message.phone8.os11.manager;

import com.message.phone8.os11.App;

import java.io.IOException;

public class DataManager {
    private static DataManager instance;
    private String[] listSticker;
    private String[] listTheme;

    private DataManager() {
        try {
            listSticker = App.getContext().getAssets().list("thumb_bubble");
            listTheme = App.getContext().getAssets().list("thumb_theme_pro");
        } catch (IOException e) {
            // The error is only printed. Any array not yet assigned stays null, so either getter
            // can then return null.
            e.printStackTrace();
        }

    }

    public static DataManager getInstance() {
        if (instance == null) {
            instance = new DataManager();
        }
        return instance;
    }

    public String[] getListSticker() {
        return listSticker;
    }

    public String[] getListThemePro() {
        return listTheme;
    }
}
