package com.message.phone8.os11.utils;

import android.graphics.Typeface;

import com.message.phone8.os11.App;
import com.message.phone8.os11.constant.Constant;
import com.message.phone8.os11.controller.ThemeControler;
import com.otherlibrary.tiplibrary.AppPref;

/**
 * The faces of the font views. A font chosen on the font screen ("FONT_STYLE", an asset path)
 * replaces them all; else THEME_FONT is the theme's font file and the weights are the system's.
 */
public class FontUntil {
    public static Typeface THEME_FONT;
    public static Typeface BOLD_FONT;
    public static Typeface LIGHT_FONT;
    public static Typeface MEDIUM_FONT;
    public static Typeface SEMI_BOLD_FONT;

    /**
     * Needs the theme model set on ThemeControler and BASIC_THEME naming its folder.
     */
    public static void loadFont() {
        AppPref appPref = AppPref.getPref(App.getContext());
        String style = appPref.getString("FONT_STYLE", "");
        if (style.length() > 0) {
            Typeface font = Typeface.createFromAsset(App.getContext().getAssets(), style);
            THEME_FONT = BOLD_FONT = LIGHT_FONT = MEDIUM_FONT = SEMI_BOLD_FONT = font;
            return;
        }
        BOLD_FONT = Typeface.DEFAULT_BOLD;
        SEMI_BOLD_FONT = Typeface.create("sans-serif-medium", Typeface.BOLD);
        MEDIUM_FONT = Typeface.create("sans-serif-medium", Typeface.NORMAL);
        LIGHT_FONT = Typeface.create("sans-serif-light", Typeface.NORMAL);
        THEME_FONT = null;
        try {
            String name = ThemeControler.getInstance().getNameFont();
            if (name.length() > 0) {
                THEME_FONT = Typeface.createFromFile(Constant.PATH_THEME
                        + appPref.getString(Constant.BASIC_THEME, "") + "/" + name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reloadFont() {
        loadFont();
    }
}
