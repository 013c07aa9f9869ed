/*
 * Holds one share target: an app icon, its label, its package name and a further name. All four
 * are set by the constructor and read through getters, with no setters.
 */
package com.message.phone8.os11.model;

import android.graphics.drawable.Drawable;

public class BasicShare {

    private Drawable imageApp;
    private String nameApp;
    private String packageName;
    private String name;

    /**
     * Stores each argument unchanged; none is checked for null.
     */
    public BasicShare(Drawable imageApp, String nameApp, String packageName, String name) {
        this.imageApp = imageApp;
        this.nameApp = nameApp;
        this.packageName = packageName;
        this.name = name;
    }


    public Drawable getImageApp() {
        return imageApp;
    }
    public String getName(){
        return name;
    }
    public String getNameApp() {
        return nameApp;
    }

    public String getPackageName() {
        return packageName;
    }
}
