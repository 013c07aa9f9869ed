/*
 * Holds the MMSC address, proxy and port read from the default shared preferences under mmsc_url,
 * mms_proxy and mms_port, with an empty string for a missing key. The single instance keeps the
 * values read when it was built, so after the preferences change, get(context, true) must be
 * called for the new values to be seen.
 */
package com.message.phone8.os11.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The MMS APN values that ApnUtils.initDefaultApns stores in the default preferences.
 */
public class MmsUtils {
    private static MmsUtils instance;
    private String mmsc;
    private String mmsProxy;
    private String mmsPort;

    private MmsUtils(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        mmsc = preferences.getString("mmsc_url", "");
        mmsProxy = preferences.getString("mms_proxy", "");
        mmsPort = preferences.getString("mms_port", "");
    }

    public static MmsUtils get(Context context) {
        return get(context, false);
    }

    /**
     * forceReload reads the stored values again.
     */
    public static MmsUtils get(Context context, boolean forceReload) {
        if (instance == null || forceReload) {
            instance = new MmsUtils(context);
        }
        return instance;
    }

    public String getMmsc() {
        return mmsc;
    }

    public String getMmsProxy() {
        return mmsProxy;
    }

    public String getMmsPort() {
        return mmsPort;
    }
}
