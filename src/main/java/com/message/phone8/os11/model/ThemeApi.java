/*
 * Describes one downloadable theme: a name, a download count, thumbnail and file links, and a
 * state string. The fields are public, so callers can set them directly as well as through the
 * constructor.
 */
package com.message.phone8.os11.model;

public class ThemeApi {
    public String name;
    /**
     * Boxed, so it is null when unset, and unboxing getDownloads() into an int would then throw
     * NullPointerException.
     */
    public Integer downloads;
    public String linkThumb;
    public String linkFile;
    public String state;

    public ThemeApi() {
    }

    public ThemeApi(String name, Integer downloads, String linkThumb, String linkFile, String state) {
        this.name = name;
        this.downloads = downloads;
        this.linkThumb = linkThumb;
        this.linkFile = linkFile;
        this.state = state;
    }

    public Integer getDownloads() {
        return downloads;
    }

    public String getLinkFile() {
        return linkFile;
    }

    public String getLinkThumb() {
        return linkThumb;
    }

    public String getName() {
        return name;
    }

    public String getState() {
        return state;
    }
}
