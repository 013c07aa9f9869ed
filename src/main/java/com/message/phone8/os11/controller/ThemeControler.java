/*
 * Holds the current theme as one static ThemeModel, turns its stored color strings into Android
 * color ints, and loads theme images from the folder of the theme saved in preferences. The model
 * is shared through a lazily created singleton: setThemeModel replaces it, and getCato rebuilds it
 * from preferences when it is missing. The color getters read the model directly, so they throw a
 * NullPointerException until the model has been set or rebuilt.
 */
package com.message.phone8.os11.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.firebase.crash.FirebaseCrash;
import com.message.phone8.os11.App;
import com.message.phone8.os11.constant.Constant;
import com.message.phone8.os11.model.ThemeModel;
import com.otherlibrary.tiplibrary.AppPref;

public class ThemeControler {
    private static ThemeControler instance = null;
    /**
     * Static, so every instance and caller sees the same model.
     */
    private static ThemeModel themeModel;

    /**
     * Color.parseColor accepts #RRGGBB, #AARRGGBB or a known color name, and throws
     * IllegalArgumentException on anything else, including the empty strings that getCato falls
     * back to.
     */
    private int getColor(String colorString) {
        return Color.parseColor(colorString);
    }

    /**
     * Created on the first call, without locking.
     */
    public static ThemeControler getInstance() {
        if (instance == null) {
            instance = new ThemeControler();
        }
        return instance;
    }

    /**
     * The path is PATH_THEME, then the BASIC_THEME preference (empty if unset), a slash and the
     * file name; dontAnimate skips Glide's fade-in.
     */
    public static void loadImageToImageView(Context context, ImageView imageView, String nameFile) {
        Glide.with(context).load(Constant.PATH_THEME + AppPref.getPref(context).getString(Constant.BASIC_THEME, "") + "/" + nameFile)
                .asBitmap().dontAnimate().into(imageView);

    }

    /**
     * A supplied bitmap is shown as it is; null loads the current theme's BG_THEME image instead.
     */
    public static void loadImageToLayout(Context context, ImageView imageView, Bitmap bitmap) {
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            Glide.with(context).load(Constant.PATH_THEME + AppPref.getPref(context).getString(Constant.BASIC_THEME, "") + "/" + Constant
                    .BG_THEME).asBitmap().into(imageView);
        }
    }

    /**
     * True only for the exact string #00000000, which is fully transparent black; other spellings
     * of transparency do not match.
     */
    public boolean checkTransparentIcon() {
        return themeModel.getColor_icon().equals("#00000000");
    }

    /**
     * Rebuilds a missing model from preferences, with the category defaulting to 1 and every other
     * field to empty, and reports the gap to FirebaseCrash. A model with no category gets
     * CATO_COLOR. Either way, the result is kept for later calls.
     */
    public String getCato() {
        if (themeModel == null) {
            AppPref pref = AppPref.getPref(App.getContext());
            String cato = pref.getString(Constant.THEME_CATO, "1");
            String bg = pref.getString(Constant.THEME_BG, "");
            String color_center = pref.getString(Constant.COLOR_CENTER, "");
            String color_end = pref.getString(Constant.COLOR_END, "");
            String color_start = pref.getString(Constant.COLOR_START, "");
            String color_noti = pref.getString(Constant.COLOR_NOTI, "");
            String color_header = pref.getString(Constant.COLOR_HEADER, "");
            String color_title_sms = pref.getString(Constant.COLOR_TITLE_SMS, "");
            String color_content_sms = pref.getString(Constant.COLOR_CONTENT_SMS, "");
            String color_icon = pref.getString(Constant.COLOR_ICON, "");
            String color_touch = pref.getString(Constant.COLOR_TOUCH, "");
            String color_del = pref.getString(Constant.COLOR_DEL, "");
            String name_font = pref.getString(Constant.NAME_FONT, "");

            themeModel = new ThemeModel(cato, bg, color_center, color_end, color_start, color_noti, color_header,
                    color_title_sms, color_content_sms, color_icon, color_del, color_touch, name_font);
            FirebaseCrash.report(new Exception("null theme"));
        } else if (themeModel.getCato() == null) {
            themeModel.setCato(Constant.CATO_COLOR);
            FirebaseCrash.report(new Exception("null cato"));
        }
        return themeModel.getCato();
    }

    public int getColorBackground() {
        return getColor(themeModel.getBg_app());
    }

    public int getColorContentSms() {
        return getColor(themeModel.getColor_content_sms());
    }

    public int getColorDel() {
        return getColor(themeModel.getColor_del());
    }

    public int getColorHeader() {
        return getColor(themeModel.getColor_header());
    }

    public int getColorIcon() {
        return getColor(themeModel.getColor_icon());
    }

    public int getColorNoti() {
        return getColor(themeModel.getColor_noti());
    }

    public int getColorTitleSms() {
        return getColor(themeModel.getColor_title_sms());
    }

    public int getColorTouch() {
        return Color.parseColor(themeModel.getColor_touch());
    }

    public String getNameFont() {
        return themeModel.getName_font();
    }

    public ThemeModel getThemeModel() {
        return themeModel;
    }

    public void setThemeModel(ThemeModel themeModel) {
        ThemeControler.themeModel = themeModel;
    }
}
