/*
 * Gathers start-up checks: whether this app holds the default SMS role, which runtime permissions
 * are still missing, and a single jump to a vendor auto-start screen tracked by the START_ON
 * preference. loadThemeFromJson first copies the bundled theme files from assets into PATH_THEME
 * and only then hands that folder to GetThemeLoadAsyscTask, which reports through the given
 * callback. setColorNotibar takes the status bar colour from ThemeControler.
 */
package com.message.phone8.os11.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Build;
import android.provider.Telephony;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.WindowManager;

import com.message.phone8.os11.asynctask.GetThemeLoadAsyscTask;
import com.message.phone8.os11.constant.Constant;
import com.message.phone8.os11.controller.ThemeControler;
import com.otherlibrary.tiplibrary.AppPref;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Default SMS app, permissions, theme loading and status bar helpers.
 */
public class OtherUtils {
    private static final String[] PERMISSIONS = {Manifest.permission.READ_SMS, Manifest.permission.SEND_SMS,
            Manifest.permission.RECEIVE_SMS, Manifest.permission.RECEIVE_MMS, Manifest.permission.READ_CONTACTS,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * trueDefaultMeaaage when this app is the default SMS app; else asks the user to make it so
     * and calls falseDefaultMeaaage.
     */
    public static void checkDefaultApp(Context context, OnMessage onMessage) {
        // Before KitKat there is no default SMS app role, so the check passes at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT || context.getPackageName().equals(Telephony.Sms.getDefaultSmsPackage(context))) {
            onMessage.trueDefaultMeaaage();
            return;
        }
        Intent intent = new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
        intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, context.getPackageName());
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        // Called right after the system dialog is opened, not after the user answers it.
        onMessage.falseDefaultMeaaage();
    }

    /**
     * Asks for the runtime permissions not yet granted; on Xiaomi and Huawei also opens the
     * vendor's auto-start screen once while "START_ON" is false.
     */
    public static void checkPermission(Context context) {
        List<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // Only the missing permissions are requested, under request code 1; a context that is not
        // an Activity cannot receive the result, so nothing is asked then.
        if (!missing.isEmpty() && context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, missing.toArray(new String[0]), 1);
        }
        AppPref appPref = AppPref.getPref(context);
        if (appPref.getBoolean("START_ON", false)) {
            return;
        }
        Intent intent = new Intent();
        if ("xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
            intent.setComponent(new ComponentName("com.miui.securitycenter",
                    "com.miui.permcenter.autostart.AutoStartManagementActivity"));
        } else if ("huawei".equalsIgnoreCase(Build.MANUFACTURER)) {
            intent.setComponent(new ComponentName("com.huawei.systemmanager",
                    "com.huawei.systemmanager.optimize.process.ProtectActivity"));
        } else {
            return;
        }
        // The flag is set before launching, so the screen opens at most once even when launching
        // fails and the exception is only logged.
        appPref.putBoolean("START_ON", true);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the bundled theme folders (assets/theme) that are missing to Constant.PATH_THEME,
     * then loads the chosen theme from there; the callback always fires.
     */
    public static void loadThemeFromJson(Context context, GetThemeLoadAsyscTask.LoadThemeCallback callback) {
        try {
            // A failed copy is only logged; the theme load still starts, so the callback is still
            // reached.
            copyTheme(context.getAssets(), "theme");
        } catch (IOException e) {
            e.printStackTrace();
        }
        new GetThemeLoadAsyscTask(callback).execute(Constant.PATH_THEME);
    }

    /**
     * Copies the asset file, or each file under the asset folder, that PATH_THEME lacks.
     */
    private static void copyTheme(AssetManager assets, String path) throws IOException {
        String[] names = assets.list(path);
        // assets.list gives an empty array for a file, so folders recurse and only files reach the
        // copy below.
        if (names.length > 0) {
            for (String name : names) {
                copyTheme(assets, path + "/" + name);
            }
            return;
        }
        // Strips the leading theme/ so the file lands at the same relative place:
        // theme/001$default_theme/thumb_theme.png becomes
        // PATH_THEME/001$default_theme/thumb_theme.png.
        File file = new File(Constant.PATH_THEME, path.substring("theme/".length()));
        // Files already present are left as they are; FileUtils.clearThemeOld deletes the folder
        // so the next load copies fresh ones.
        if (!file.exists()) {
            file.getParentFile().mkdirs();
            FileOutputStream outputStream = new FileOutputStream(file);
            outputStream.write(SoundAndImageUtils.readBytes(assets.open(path)));
            outputStream.close();
        }
    }

    public static void setColorNotibar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setStatusBarColor takes effect only while the window draws the system bar
            // backgrounds, and both exist from Lollipop on.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(ThemeControler.getInstance().getColorNoti());
        }
    }

    public interface OnMessage {
        void trueDefaultMeaaage();

        void falseDefaultMeaaage();
    }
}
