/*
 * Exercises four app helpers under Robolectric: phone numbers normalised with the stored country
 * code, chat backgrounds read and blurred from an image file, the default-SMS-app check, and the
 * notification sound and vibration switches. Each test sets the platform state through preferences
 * or Robolectric shadows, calls the helper, and reads the outcome back through those shadows.
 */
package com.message.phone8.os11.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.os.Vibrator;
import android.provider.Telephony;

import com.message.phone8.os11.constant.Constant;
import com.message.phone8.os11.manager.SharePreManager;
import com.otherlibrary.tiplibrary.AppPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTelephony;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void numbersTakeTheStoredCountryCode() {
        // With +84 stored, a leading 0 is replaced by the code and spaces are dropped, so "0912
        // 345 678" becomes "+84912345678". A number already starting with + keeps its own code and
        // only loses spaces and dashes. An empty string stays empty.
        SharePreManager.getInstance(app).putCountryCodeWithPlus("+84");
        assertEquals("+84912345678", HelpUtils.convertNumberToNothing("0912 345 678", app));
        assertEquals("+16502530000", HelpUtils.convertNumberToNothing("+1 650-253-0000", app));
        assertEquals("", HelpUtils.convertNumberToNothing("", app));
        // Only the + form passes the check. The local form, the empty string and null all give
        // false.
        assertTrue(HelpUtils.checkPhoneNumber("+84912345678"));
        assertFalse(HelpUtils.checkPhoneNumber("0912345678"));
        assertFalse(HelpUtils.checkPhoneNumber(""));
        assertFalse(HelpUtils.checkPhoneNumber(null));
    }

    /**
     * Native graphics mode gives bitmaps real pixel data, so the blur can be measured by reading
     * single pixels.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void backgroundIsNullForAMissingFileAndBlurredForARealOne() throws Exception {
        // An empty path and a path to a file that does not exist both give null rather than an
        // exception.
        assertNull(SoundAndImageUtils.getBackgroundMessage(app, 5, ""));
        assertNull(SoundAndImageUtils.getBackgroundMessage(app, 5, app.getFilesDir() + "/none.png"));
        // The image is 40x40, black in columns 0-19 and white in columns 20-39, so any blur shows
        // only near the edge between columns 19 and 20.
        Bitmap half = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        half.eraseColor(Color.BLACK);
        for (int x = 20; x < 40; x++) {
            for (int y = 0; y < 40; y++) {
                half.setPixel(x, y, Color.WHITE);
            }
        }
        File file = new File(app.getFilesDir(), "bg.png");
        FileOutputStream out = new FileOutputStream(file);
        half.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // With 0 as the second argument, column 19, just left of the edge, stays pure black. With
        // 4, white bleeds into that column, while column 2, far from the edge, stays black.
        int sharp = SoundAndImageUtils.getBackgroundMessage(app, 0, file.getPath()).getPixel(19, 20);
        Bitmap blurred = SoundAndImageUtils.getBackgroundMessage(app, 4, file.getPath());
        assertEquals(Color.BLACK, sharp);
        assertNotEquals(Color.BLACK, blurred.getPixel(19, 20));
        assertEquals(Color.BLACK, blurred.getPixel(2, 20));
    }

    @Test
    public void checkDefaultAppFollowsTheDefaultSmsPackage() {
        // Records the order of the callbacks, so the final string shows which branch each call
        // took.
        StringBuilder calls = new StringBuilder();
        OtherUtils.OnMessage onMessage = new OtherUtils.OnMessage() {
            @Override
            public void trueDefaultMeaaage() {
                calls.append("true ");
            }

            @Override
            public void falseDefaultMeaaage() {
                calls.append("false ");
            }
        };
        // While another package is the default, checkDefaultApp reports false and starts the
        // system activity that asks to change the default SMS app.
        ShadowTelephony.ShadowSms.setDefaultSmsPackage("com.android.messaging");
        OtherUtils.checkDefaultApp(app, onMessage);
        assertEquals(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT, shadowOf(app).getNextStartedActivity().getAction());
        // Once this app is the default, the second call reports true, which gives "false true ".
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(app.getPackageName());
        OtherUtils.checkDefaultApp(app, onMessage);
        assertEquals("false true ", calls.toString());
    }

    @Test
    public void soundAndVibrationFollowTheirSwitches() {
        // Holds the shadow of any MediaPlayer the helper creates. It stays null if no player is
        // made.
        ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player[0] = shadow);
        // Registers 500 ms of media for the default notification sound, so the shadow player can
        // prepare and start it. The next line sets the notification stream volume to 5.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(
                RingtoneManager.TYPE_NOTIFICATION)), new ShadowMediaPlayer.MediaInfo(500, 0));
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_NOTIFICATION, 5, 0);
        AppPref pref = AppPref.getPref(app);
        // With both switches off, no player is created and the vibrator stays idle.
        pref.putBoolean(Constant.STATE_SOUND, false);
        pref.putBoolean(Constant.STATE_VIBRATE, false);
        UIHelpers.playSoundAndVirate(app);
        assertNull(player[0]);
        assertFalse(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());

        // With both switches on, the player reaches STARTED and the vibrator runs.
        pref.putBoolean(Constant.STATE_SOUND, true);
        pref.putBoolean(Constant.STATE_VIBRATE, true);
        UIHelpers.playSoundAndVirate(app);
        assertEquals(ShadowMediaPlayer.State.STARTED, player[0].getState());
        assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
    }
}
