/*
 * Reads and writes a handful of settings in the default SharedPreferences of the held context: a
 * running flag, a country code, the user's phone number, and two int values. Every getter queries
 * the preferences afresh and every setter saves with apply, so this object caches nothing. Getters
 * return false, -1 or an empty string for a key that was never written.
 */
package com.message.phone8.os11.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SharePreManager {
    private static SharePreManager sharePreManager;
    public Context context;
    /**
     * Public, and not read or written by any method in this class.
     */
    public static final String KEY_GET_THREAD_MESSAGE_FIRST = "KEY_GET_THREAD_MESSAGE_FIRST";
    private static final String KEY_IMESSAGE_RUNNING = "KEY_IMESSAGE_RUNNING";
    private static final String KEY_COUNTRY_CODE = "KEY_COUNTRY_CODE";
    private static final String KEY_MY_NUMBER = "KEY_MY_NUMBER";
    private static final String KEY_XIAOMI = "KEY_XIAOMI";
    private static String KEY_PRIVATE_RSA = "KEY_PRIVATE_RSA";

    public SharePreManager(Context context) {
        this.context = context;
    }

    /**
     * Only the first context passed is kept. Later calls return that instance and ignore their
     * argument, so the first caller decides which context every caller reads through.
     */
    public static SharePreManager getInstance(Context context) {
        if (sharePreManager == null) {
            sharePreManager = new SharePreManager(context);
        }
        return sharePreManager;
    }

    public boolean getIMessageRunning() {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_IMESSAGE_RUNNING, false);
    }

    public int getShowDialogXiaomi() {
        // -1 comes back until a value has been stored, which lets callers tell the unset case from
        // any stored type.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(KEY_XIAOMI, -1);
    }

    public void putShowDialogXiaomi(int type) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(KEY_XIAOMI, type);
        // apply returns at once and writes to disk in the background, but a get made right
        // afterwards already sees the new value.
        editor.apply();
    }

    public int getPrivateKey() {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(KEY_PRIVATE_RSA, -1);
    }

    public void putPrivateKey(int data) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(KEY_PRIVATE_RSA, data);
        editor.apply();
    }

    public void putIMessageRunning(boolean b) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(KEY_IMESSAGE_RUNNING, b);
        editor.apply();
    }

    public String getCountryCodeWithPlus() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_COUNTRY_CODE, "");
    }

    public void putCountryCodeWithPlus(String data) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY_COUNTRY_CODE, data);
        editor.apply();
    }

    public String getMyNumberPhone() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_MY_NUMBER, "");
    }

    public void putMyNumberPhone(String data) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY_MY_NUMBER, data);
        editor.apply();
    }
}
