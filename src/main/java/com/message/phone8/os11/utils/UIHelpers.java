package com.message.phone8.os11.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Vibrator;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.message.phone8.os11.R;
import com.message.phone8.os11.constant.Constant;
import com.otherlibrary.tiplibrary.AppPref;

/**
 * Screen helpers shared by the activities, fragments and receivers.
 */
public class UIHelpers {
    private static final int[] TEXT_SIZE_STYLES = {R.style.TextSize1, R.style.TextSize2, R.style.TextSize3,
            R.style.TextSize4, R.style.TextSize5};

    /**
     * Applies the text size chosen on the font screen ("FONT_SIZE" 1..5, default 3); call before
     * setContentView.
     */
    public static void setTheme(AppPref appPref, Resources.Theme theme) {
        int level = appPref.getInt("FONT_SIZE", 3);
        theme.applyStyle(TEXT_SIZE_STYLES[level - 1], true);
    }

    /**
     * Hides the soft keyboard; true when it was showing.
     */
    public static boolean closeSoftKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        return manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * The default notification sound and a short vibration, each while its setting is on.
     */
    public static void playSoundAndVirate(Context context) {
        AppPref appPref = AppPref.getPref(context);
        if (appPref.getBoolean(Constant.STATE_SOUND, true)) {
            Ringtone ringtone = RingtoneManager.getRingtone(context,
                    RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            if (ringtone != null) {
                ringtone.setStreamType(AudioManager.STREAM_NOTIFICATION);
                ringtone.play();
            }
        }
        if (appPref.getBoolean(Constant.STATE_VIBRATE, true)) {
            ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(300);
        }
    }
}
