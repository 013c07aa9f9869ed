package com.message.phone8.os11.utils.fingerprintauth;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

/**
 * Opens the system security settings, where fingerprints are enrolled.
 */
public class FingerPrintUtils {

    public static void openSecuritySettings(Context context) {
        context.startActivity(new Intent(Settings.ACTION_SECURITY_SETTINGS));
    }
}
