/*
 * Robolectric tests of the settings screens, with native graphics so that bitmaps have real
 * pixels. setUp runs async tasks inline and installs the theme loaded from JSON. openSettings
 * starts MainActivity on an empty phone and opens FragmentSetting and its first child, which the
 * tap helper then drives. Gallery acts as the media provider so that a gallery pick resolves to a
 * file written by picture. Each test changes a setting through its screen and then checks both the
 * stored preference and what a later screen or a fresh MainActivity shows.
 */
package com.message.phone8.os11.activity;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.providers.PhoneStores;
import com.message.phone8.os11.App;
import com.message.phone8.os11.R;
import com.message.phone8.os11.adapter.MessageDetailAdapter;
import com.message.phone8.os11.adapter.ThemeAdapter;
import com.message.phone8.os11.adapter.ThemeApiAdapter;
import com.message.phone8.os11.constant.Constant;
import com.message.phone8.os11.controller.ThemeControler;
import com.message.phone8.os11.dialog.MMSDialogBlur;
import com.message.phone8.os11.dialog.NotResigterDialogBlur;
import com.message.phone8.os11.dialog.VersionDialogBlur;
import com.message.phone8.os11.dialog.YesNoDialogBlur;
import com.message.phone8.os11.fragment.FragmentSetting;
import com.message.phone8.os11.fragment.fragmentchild.SettingChildFragment;
import com.message.phone8.os11.fragment.fragmentchild.ThemeFragment;
import com.message.phone8.os11.manager.SharePreManager;
import com.message.phone8.os11.model.ThemeApi;
import com.message.phone8.os11.model.ThemeFile;
import com.message.phone8.os11.utils.OtherUtils;
import com.message.phone8.os11.utils.UIHelpers;
import com.otherlibrary.tiplibrary.AppPref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowTelephony;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import uz.shift.colorpicker.LineColorPicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screens: background, bubbles, text size and font, theme, switches and the pro gate. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {
    private AppPref pref;

    @Before
    public void setUp() {
        // Runs each AsyncTask inline.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        pref = AppPref.getPref(App.getContext());
        // Loads the theme JSON and puts the model into the ThemeControler singleton before any
        // screen inflates. The idle lets a callback posted to the main thread run.
        OtherUtils.loadThemeFromJson(App.getContext(), model -> ThemeControler.getInstance().setThemeModel(model));
        ShadowLooper.idleMainLooper();
    }

    /**
     * The first idle lets the dialog the click posts appear. The OK click's own posted work is
     * drained afterwards.
     */
    private void confirm() {
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_ok).performClick();
        ShadowLooper.idleMainLooper();
    }

    private MainActivity main;
    private FragmentSetting setting;
    private SettingChildFragment child;

    /** MainActivity on an empty phone, then its settings button. */
    private void openSettings() {
        // Makes this app the default SMS package and gives the SIM country "us". MainActivityTest
        // shows that an empty country leaves the first sync waiting behind a dialog.
        PhoneStores.register();
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(App.getContext().getPackageName());
        shadowOf((TelephonyManager) App.getContext().getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("us");
        main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.imTabSettingColor).performClick();
        ShadowLooper.idleMainLooper();
        // The settings fragment is found by its tag; the child is its first child fragment.
        setting = (FragmentSetting) main.getSupportFragmentManager().findFragmentByTag("TAG_FRAGMENT_SETTING");
        child = (SettingChildFragment) setting.getChildFragmentManager().getFragments().get(0);
    }

    /** A finger down and up on a row, then the ripple's time. */
    private void tap(int rippleId) {
        View ripple = child.getView().findViewById(rippleId);
        long t = SystemClock.uptimeMillis();
        // Raw touch events are sent instead of performClick. The up comes 50 ms after the down,
        // and idling one second of main-looper time lets anything the ripple delays run.
        ripple.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ripple.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The phone's media store: every picture's file path; a file scan gives no content address. */
    public static class Gallery extends ContentProvider {
        /**
         * Static because Robolectric creates the provider itself. It is set before each test, and
         * null gives a row with no file path.
         */
        static String path;

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Answers every call with an empty Bundle.
            return new Bundle();
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Returns one row with a single DATA column holding path, whatever the uri, projection
            // or selection.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** A picture in the app's files, red on the left half and blue on the right. */
    private static File picture() throws Exception {
        File file = new File(App.getContext().getFilesDir(), "picture.png");
        // A 40×40 picture: columns 0–19 stay red and columns 20–39 are painted blue.
        Bitmap picture = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xFFFF0000);
        for (int y = 0; y < 40; y++) {
            for (int x = 20; x < 40; x++) {
                picture.setPixel(x, y, 0xFF0000FF);
            }
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Stored as lossless PNG, so the pixel colours read back exactly as drawn.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The gallery's answer to a pick on the background screen. */
    private static void pick(BackgroundActivity background) {
        // Takes the intent the gallery button started and answers it with RESULT_OK and a media
        // uri. Gallery serves any uri, so the number in it does not matter.
        background.findViewById(R.id.image_gallery).performClick();
        Intent pick = shadowOf(background).getNextStartedActivity();
        shadowOf(background).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
    }

    @Test
    public void backgroundFromTheGalleryIsSavedBlurredAndAnUnreadableOneCleared() throws Exception {
        File file = picture();
        Gallery.path = file.getPath();
        Robolectric.setupContentProvider(Gallery.class, "media");
        openSettings();
        tap(R.id.ripple_background);
        ShadowActivity.IntentForResult open = shadowOf(main).getNextStartedActivityForResult();
        // The background screen is started for a result with request code 1212, which is later
        // used to send the result back to main.
        assertEquals(1212, open.requestCode);
        BackgroundActivity background = Robolectric.buildActivity(BackgroundActivity.class, open.intent).setup().get();
        pick(background);
        SeekBar blur = background.findViewById(R.id.seekBlur);
        blur.setProgress(3);
        // setProgress does not call onStopTrackingTouch, so the listener is called by hand for the
        // screen to take the level.
        shadowOf(blur).getOnSeekBarChangeListener().onStopTrackingTouch(blur);
        background.findViewById(R.id.tv_save).performClick();
        confirm();
        // The stored value is the file path read from the DATA column, not the content uri that
        // was picked.
        assertEquals(file.getPath(), pref.getString(Constant.URI_BACKGROUND, ""));
        assertEquals(3, pref.getInt(Constant.LEVEL_NLUR, 0));
        assertEquals(Activity.RESULT_OK, shadowOf(background).getResultCode());
        shadowOf(main).receiveResult(open.intent, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        Bitmap shown = ((BitmapDrawable) ((ImageView) main.findViewById(R.id.image_bg)).getDrawable()).getBitmap();
        // Pixel (20, 20) is the first blue column, beside the red half. Unblurred it would be pure
        // blue with red 0, so nonzero red and blue show that the saved level blurred the picture.
        int edge = shown.getPixel(20, 20);
        assertTrue(Color.red(edge) > 0 && Color.blue(edge) > 0);

        File text = new File(background.getFilesDir(), "not_a_picture.png");
        try (FileOutputStream out = new FileOutputStream(text)) {
            out.write("text".getBytes());
        }
        pref.putString(Constant.URI_BACKGROUND, text.getPath());
        // A stored path to a file that does not decode as a picture is cleared when the background
        // screen starts. The default "x" tells an empty string apart from a missing key.
        Robolectric.buildActivity(BackgroundActivity.class).setup();
        assertEquals("", pref.getString(Constant.URI_BACKGROUND, "x"));
    }

    @Test
    public void pickWithoutAFileKeepsThePictureAndACancelledCameraSavesTheReset() throws Exception {
        pref.putString(Constant.URI_BACKGROUND, picture().getPath());
        // The pick now resolves to a row with no file path.
        Gallery.path = null;
        Robolectric.setupContentProvider(Gallery.class, "media");
        BackgroundActivity background = Robolectric.buildActivity(BackgroundActivity.class).setup().get();
        pick(background);
        SeekBar blur = background.findViewById(R.id.seekBlur);
        blur.setProgress(2);
        shadowOf(blur).getOnSeekBarChangeListener().onStopTrackingTouch(blur);
        background.findViewById(R.id.tv_save).performClick();
        confirm();
        // The earlier picture's path is kept. picture() rewrites the same file, so its path is
        // unchanged.
        assertEquals(picture().getPath(), pref.getString(Constant.URI_BACKGROUND, ""));

        // Reset to default, then a cancelled camera result: the save that follows must store "".
        background.findViewById(R.id.txt_default).performClick();
        confirm();
        background.findViewById(R.id.image_camera).performClick();
        shadowOf(background).receiveResult(shadowOf(background).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        background.findViewById(R.id.tv_save).performClick();
        confirm();
        assertEquals("", pref.getString(Constant.URI_BACKGROUND, "x"));
    }

    @Test
    public void secondBubbleStyleAndSentColourAreSavedAndDrawn() {
        BubbleActivity bubble = Robolectric.buildActivity(BubbleActivity.class).setup().get();
        RecyclerView styles = bubble.findViewById(R.id.rv_bubble);
        // Picks the style at adapter position 1, and a red sent colour.
        styles.findViewHolderForAdapterPosition(1).itemView.performClick();
        ((LineColorPicker) bubble.findViewById(R.id.pickerColorSent)).setSelectedColor(0xFFFF3B30);
        bubble.findViewById(R.id.tv_save).performClick();
        confirm();
        assertEquals(1, pref.getInt(Constant.ID_BUBBLE, 0));
        assertEquals(0xFFFF3B30, pref.getInt(Constant.TEXT_COLOR_SENT, 0));
        // The drawables are compared by colour because getImageBubble returns a different
        // instance. With arguments 2 and 1 it must give the sent_pink colour, and with 1 and 1 the
        // inbox_pink colour.
        assertEquals(((ColorDrawable) bubble.getDrawable(R.drawable.sent_pink)).getColor(),
                ((ColorDrawable) MessageDetailAdapter.getImageBubble(bubble, 2, 1)).getColor());
        assertEquals(((ColorDrawable) bubble.getDrawable(R.drawable.inbox_pink)).getColor(),
                ((ColorDrawable) MessageDetailAdapter.getImageBubble(bubble, 1, 1)).getColor());
    }

    /** MainActivity started on the phone; the first message's text in its newest conversation. */
    private TextView bubble() {
        // A fresh MainActivity each time, so the bubble is drawn with whatever is stored at that
        // start.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        main.<ListView>findViewById(R.id.swipeMenuListView).performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        // findViewById gives the first matching view, taken as the first message's text.
        return main.findViewById(R.id.tv_item_message);
    }

    @Test
    public void largeTextAndTheChosenFontShowInTheBubblesOnTheNextStart() {
        PhoneStores.phone();
        PhoneStores.sms("+12025550101", "Hi", System.currentTimeMillis(), 1, 1);
        // The size before any change, as a baseline.
        float medium = bubble().getTextSize();
        FontActivity font = Robolectric.buildActivity(FontActivity.class).setup().get();
        font.findViewById(R.id.txt_content_size).performClick();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_large).performClick();
        // Picks the font at position 1. The preview text's typeface is kept to compare with the
        // bubble later.
        font.<ListView>findViewById(R.id.lv_font).performItemClick(null, 1, 0);
        Typeface chosen = font.<TextView>findViewById(R.id.txt_test).getTypeface();
        font.findViewById(R.id.tv_save).performClick();
        confirm();
        TextView large = bubble();
        assertTrue(large.getTextSize() > medium);
        assertEquals(chosen, large.getTypeface());
    }

    /** An answer to the yes/no dialogs that does nothing. */
    static class Answer implements MMSDialogBlur.ClickSetTheme, YesNoDialogBlur.ClickSetTheme, VersionDialogBlur.ClickSetTheme {
        /**
         * The bodies are empty; the tests only need objects that fill these listener slots.
         */
        public void onClickYes() {
        }

        public void onClickNo() {
        }
    }

    @Test
    public void recreatedDialogsWithoutTheirAnswerCloseAndAMessageKeepsItsText() {
        ActivityController<FontActivity> font = Robolectric.buildActivity(FontActivity.class).setup();
        // Opening the size dialog adds a fifth fragment to the four dialogs shown below.
        font.get().findViewById(R.id.txt_content_size).performClick();
        FragmentManager fm = font.get().getSupportFragmentManager();
        MMSDialogBlur.newInstance(new Answer(), "").show(fm, "mms");
        YesNoDialogBlur.newInstance("", new Answer()).show(fm, "yes_no");
        VersionDialogBlur version = VersionDialogBlur.newInstance("2.1");
        version.setmClickSetTheme(new Answer());
        version.show(fm, "version");
        NotResigterDialogBlur.newInstance("No number").show(fm, "message");
        ShadowLooper.idleMainLooper();
        // Four dialogs plus the size dialog.
        assertEquals(5, fm.getFragments().size());
        font.recreate();
        ShadowLooper.idleMainLooper();
        fm = font.get().getSupportFragmentManager();
        // After recreate only the message dialog is left, and it still holds its text.
        assertEquals(1, fm.getFragments().size());
        DialogFragment message = (DialogFragment) fm.findFragmentByTag("message");
        assertEquals("No number", ((TextView) message.getDialog().findViewById(R.id.txt_not)).getText().toString());
    }

    @Test
    public void chosenThemeIsStoredAndTheRestartedListLoadsIt() {
        openSettings();
        child.getView().findViewById(R.id.layout_theme).performClick();
        ShadowLooper.idleMainLooper();
        ThemeFragment theme = (ThemeFragment) setting.getChildFragmentManager().findFragmentByTag("THEME");
        RecyclerView themes = theme.getView().findViewById(R.id.ry_default);
        // Chooses the theme at position 1. Saving stores it, finishes main and starts MainActivity
        // again.
        themes.findViewHolderForAdapterPosition(1).itemView.performClick();
        confirm();
        assertEquals("002$blue_theme", pref.getString(Constant.NEW_THEME, ""));
        assertTrue(main.isFinishing());
        Intent restart = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // It is the restarted MainActivity that copies the chosen theme into BASIC_THEME.
        Robolectric.buildActivity(MainActivity.class, restart).setup();
        ShadowLooper.idleMainLooper();
        assertEquals("002$blue_theme", pref.getString(Constant.BASIC_THEME, ""));
        assertEquals(Constant.CATO_IMAGE, ThemeControler.getInstance().getCato());
    }

    @Test
    public void aRecycledThemeRowShowsOnlyItsOwnTickAndBadge() {
        FrameLayout parent = new FrameLayout(App.getContext());
        ArrayList<ThemeFile> files = new ArrayList<>();
        // Blue uses the stored basic theme, or DEFAULT_THEME when none is stored, so it is the
        // current theme, and Red is not.
        files.add(new ThemeFile("Blue", pref.getString(Constant.BASIC_THEME, Constant.DEFAULT_THEME), "", ""));
        files.add(new ThemeFile("Red", "red_theme", "", ""));
        ThemeAdapter themes = new ThemeAdapter(App.getContext(), files);
        ThemeAdapter.ViewHolder row = themes.onCreateViewHolder(parent, 0);
        // One holder is bound to Blue and then reused for Red. The tick from the first bind must
        // be hidden.
        themes.onBindViewHolder(row, 0);
        themes.onBindViewHolder(row, 1);
        assertEquals(View.GONE, row.itemView.findViewById(R.id.tick).getVisibility());

        ArrayList<ThemeApi> shop = new ArrayList<>();
        // The rows differ only in their last value. A holder bound to New and then to Plain must
        // no longer show the badge.
        shop.add(new ThemeApi("New", 1, "", "", "1"));
        shop.add(new ThemeApi("Plain", 1, "", "", "0"));
        ThemeApiAdapter apis = new ThemeApiAdapter(App.getContext(), shop);
        ThemeApiAdapter.ViewHolder api = apis.onCreateViewHolder(parent, 0);
        apis.onBindViewHolder(api, 0);
        apis.onBindViewHolder(api, 1);
        assertEquals(View.GONE, api.itemView.findViewById(R.id.image_state_new).getVisibility());
    }

    @Test
    public void soundSwitchedOffPlaysNothingAndOnAgainPlays() {
        ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
        // Keeps the shadow of any MediaPlayer created, so the test can tell whether a sound
        // started.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player[0] = shadow);
        // The default notification sound gets a 500 ms duration, so the player can prepare and
        // start it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(App.getContext(), RingtoneManager.getDefaultUri(
                RingtoneManager.TYPE_NOTIFICATION)), new ShadowMediaPlayer.MediaInfo(500, 0));
        ((AudioManager) App.getContext().getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_NOTIFICATION, 5, 0);
        openSettings();
        child.getView().findViewById(R.id.image_enable_sound).performClick();
        assertFalse(pref.getBoolean(Constant.STATE_SOUND, true));
        UIHelpers.playSoundAndVirate(App.getContext());
        // No player was created while sound was off.
        assertNull(player[0]);
        child.getView().findViewById(R.id.image_enable_sound).performClick();
        UIHelpers.playSoundAndVirate(App.getContext());
        // Turned on again, a player is created and started.
        assertEquals(ShadowMediaPlayer.State.STARTED, player[0].getState());
    }

    @Test
    public void lockShowsTheProDialogAndOpensNothingElse() {
        openSettings();
        tap(R.id.ripple_lock);
        // The pro dialog is found by tag on the child fragment's own manager.
        DialogFragment pro = (DialogFragment) child.getChildFragmentManager().findFragmentByTag("pro_app");
        assertTrue(pro.getDialog().isShowing());
        // The lock row starts no activity of its own.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(SettingChildFragment.IS_BACK);
        pro.getDialog().findViewById(R.id.txt_ok).performClick();
        // The OK button opens the pro app's page in the store.
        assertEquals("market://details?id=" + Constant.PACKAGE_APP_PRO, shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void accountRowOpensTheLoginSignedOutAndTheLogOutPromptSignedIn() {
        openSettings();
        tap(R.id.ripple_account);
        // Signed out, the account row opens the login screen.
        assertEquals(LoginAppActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Storing a phone number counts as signed in, so the same tap now shows a log-out prompt.
        SharePreManager.getInstance(main).putMyNumberPhone("+12025550100");
        tap(R.id.ripple_account);
        confirm();
        assertEquals("", SharePreManager.getInstance(main).getMyNumberPhone());
        // Confirming clears the number and starts MainActivity again. The new start shows the
        // register text.
        MainActivity again = Robolectric.buildActivity(MainActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.txt_register).getVisibility());
    }
}
