/*
 * Gson-mapped theme description in which every field is a string filled from the JSON key named in
 * its annotation. It holds a category, the bg_app value, start, center and end colours, and
 * colours for the notification, header, title text, content text, icons, delete and touch. It also
 * holds a font name. Only cato can be changed after creation.
 */
package com.message.phone8.os11.model;

import com.google.gson.annotations.SerializedName;

public class ThemeModel {
    /**
     * Gson matches fields to JSON keys through these annotations, so renaming a Java field is
     * harmless, but changing a key string leaves that field null when reading JSON that uses the
     * old key.
     */
    @SerializedName("cato")
    private String cato;
    @SerializedName("bg_app")
    private String bg_app;

    @SerializedName("color_center")
    private String color_center;
    @SerializedName("color_end")
    private String color_end;
    @SerializedName("color_start")
    private String color_start;
    @SerializedName("color_noti")
    private String color_noti;
    @SerializedName("color_header")
    private String color_header;
    @SerializedName("color_title_sms")
    private String color_title_sms;
    @SerializedName("color_content_sms")
    private String color_content_sms;
    @SerializedName("color_icon")
    private String color_icon;
    @SerializedName("color_del")
    private String color_del;
    @SerializedName("color_touch")
    private String color_touch;
    @SerializedName("name_font")
    private String name_font;


    /**
     * Gson can build instances through this no-argument constructor; any key missing from the JSON
     * leaves its field null.
     */
    public ThemeModel() {

    }

    /**
     * Takes all thirteen strings positionally in field order, so swapping two colour arguments
     * still compiles because every parameter is a String.
     */
    public ThemeModel(String cato, String bg_app, String color_center, String color_end, String color_start, String color_noti, String color_header, String color_title_sms, String color_content_sms, String color_icon, String color_del, String color_touch, String name_font) {
        this.cato = cato;
        this.bg_app = bg_app;
        this.color_center = color_center;
        this.color_end = color_end;
        this.color_start = color_start;
        this.color_noti = color_noti;
        this.color_header = color_header;
        this.color_title_sms = color_title_sms;
        this.color_content_sms = color_content_sms;
        this.color_icon = color_icon;
        this.color_del = color_del;
        this.color_touch = color_touch;
        this.name_font = name_font;
    }

    public String getBg_app() {
        return bg_app;
    }

    public String getCato() {
        return cato;
    }

    public String getColor_center() {
        return color_center;
    }

    public String getColor_content_sms() {
        return color_content_sms;
    }

    public String getColor_del() {
        return color_del;
    }

    public String getColor_end() {
        return color_end;
    }

    public String getColor_header() {
        return color_header;
    }

    public String getColor_icon() {
        return color_icon;
    }

    public String getColor_noti() {
        return color_noti;
    }

    public String getColor_start() {
        return color_start;
    }

    public String getColor_title_sms() {
        return color_title_sms;
    }

    public String getColor_touch() {
        return color_touch;
    }

    public String getName_font() {
        return name_font;
    }

    /**
     * The only setter, making cato the one field that can change after creation without
     * reflection.
     */
    public void setCato(String cato) {
        this.cato = cato;
    }


}
