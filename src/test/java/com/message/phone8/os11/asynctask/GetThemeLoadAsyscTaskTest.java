package com.message.phone8.os11.asynctask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.message.phone8.os11.App;
import com.message.phone8.os11.constant.Constant;
import com.message.phone8.os11.controller.ThemeControler;
import com.message.phone8.os11.model.ThemeModel;
import com.otherlibrary.tiplibrary.AppPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class GetThemeLoadAsyscTaskTest {
    private final ThemeModel[] loaded = new ThemeModel[1];

    private void load() throws Exception {
        File folder = new File(App.getContext().getFilesDir(), "theme/" + Constant.DEFAULT_THEME);
        folder.mkdirs();
        try (InputStream in = App.getContext().getAssets().open("theme/" + Constant.DEFAULT_THEME + "/" + Constant.JSON_THEME)) {
            Files.copy(in, new File(folder, Constant.JSON_THEME).toPath());
        }
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        new GetThemeLoadAsyscTask(themeModel -> loaded[0] = themeModel)
                .execute(folder.getParent() + File.separator);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void firstRunLoadsTheBundledDefaultTheme() throws Exception {
        load();
        AppPref pref = AppPref.getPref(App.getContext());
        assertNotNull(loaded[0]);
        assertEquals("#007AFF", loaded[0].getColor_icon());
        assertEquals(Constant.DEFAULT_THEME, pref.getString(Constant.BASIC_THEME, ""));
        assertEquals("#007AFF", pref.getString(Constant.COLOR_ICON, ""));
        assertEquals(Constant.CATO_COLOR, ThemeControler.getInstance().getCato());
    }

    @Test
    public void aChosenThemeWithoutAFolderFallsBackToTheDefault() throws Exception {
        AppPref pref = AppPref.getPref(App.getContext());
        pref.putString(Constant.NEW_THEME, "009$missing_theme");
        load();
        assertNotNull(loaded[0]);
        assertEquals("#FF3B30", loaded[0].getColor_del());
        assertEquals(Constant.DEFAULT_THEME, pref.getString(Constant.NEW_THEME, ""));
        assertEquals(true, pref.getBoolean(Constant.FIX_THEME, false));
    }
}
