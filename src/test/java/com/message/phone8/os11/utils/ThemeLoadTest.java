/*
 * Drives the theme loader end to end under Robolectric. Each test calls
 * OtherUtils.loadThemeFromJson, drains the main looper and then checks three things: the model
 * passed to the callback, the theme keys stored in AppPref, and the theme folders under
 * Constant.PATH_THEME. setUp removes those folders first, so each test begins as a first run with
 * no copied themes.
 */
package com.message.phone8.os11.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.message.phone8.os11.App;
import com.message.phone8.os11.constant.Constant;
import com.message.phone8.os11.manager.ThemeManager;
import com.message.phone8.os11.model.ThemeFile;
import com.message.phone8.os11.model.ThemeModel;
import com.otherlibrary.tiplibrary.AppPref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ThemeLoadTest {
    private ThemeModel loaded;
    private AppPref pref;

    @Before
    public void setUp() {
        // AsyncTask work now runs at once on the calling thread instead of on a pool, so any
        // background step of the load is already done when load() idles the looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        pref = AppPref.getPref(App.getContext());
        FileUtils.clearThemeOld(App.getContext());
    }

    /**
     * The field is reset first, so a load whose callback never fires returns null instead of the
     * model from the previous call. Idling the main looper delivers any callback posted to the
     * main thread before the value is read.
     */
    private ThemeModel load() {
        loaded = null;
        OtherUtils.loadThemeFromJson(App.getContext(), model -> loaded = model);
        ShadowLooper.idleMainLooper();
        return loaded;
    }

    @Test
    public void switchesThemesAndFallsBackToTheDefault() {
        // A first run picks the default theme, stores it as BASIC_THEME and copies its background
        // file into that theme's folder under PATH_THEME.
        assertEquals(Constant.CATO_COLOR, load().getCato());
        assertEquals(Constant.DEFAULT_THEME, pref.getString(Constant.BASIC_THEME, ""));
        assertTrue(new File(Constant.PATH_THEME + Constant.DEFAULT_THEME, Constant.BG_THEME).exists());

        // Two themes are listed, default first and blue second. Index 1 gives the blue theme's
        // folder name, and storing it as NEW_THEME makes the next load apply it and record
        // "002$blue_theme".
        List<ThemeFile> themes = ThemeManager.getIntansce().loadThumTheme();
        assertEquals(2, themes.size());
        assertEquals("default_theme", themes.get(0).getThemeName());
        assertEquals("blue_theme", themes.get(1).getThemeName());
        pref.putString(Constant.NEW_THEME, ThemeManager.getIntansce().getNameTheme(1));
        ThemeModel blue = load();
        assertEquals(Constant.CATO_IMAGE, blue.getCato());
        assertEquals("#1E50A0", blue.getBg_app());
        assertEquals("002$blue_theme", pref.getString(Constant.BASIC_THEME, ""));

        // An empty folder holds no theme data, so the load falls back to a white background,
        // resets NEW_THEME to the default and sets FIX_THEME.
        new File(Constant.PATH_THEME + "003$broken_theme").mkdirs();
        pref.putString(Constant.NEW_THEME, "003$broken_theme");
        assertEquals("#FFFFFF", load().getBg_app());
        assertEquals(Constant.DEFAULT_THEME, pref.getString(Constant.NEW_THEME, ""));
        assertTrue(pref.getBoolean(Constant.FIX_THEME, false));
    }

    @Test
    public void clearThemeOldRemovesCopiesThatTheNextLoadRestores() {
        // The first load copies the themes. Clearing removes the whole folder, and the next load
        // copies both themes back.
        load();
        FileUtils.clearThemeOld(App.getContext());
        assertFalse(new File(Constant.PATH_THEME).exists());
        load();
        assertEquals(2, ThemeManager.getIntansce().loadThumTheme().size());
    }
}
