/*
 * Produces the ThemeModel holding the app's colours and font on a background thread and hands it
 * to LoadThemeCallback on the main thread. When the newly chosen theme differs from the applied
 * basic theme, it parses that theme's JSON file from the folder given as the first argument and
 * copies every field into preferences. Otherwise it rebuilds the model from those stored
 * preferences. If anything throws before a model exists, it falls back to the default theme's JSON
 * in the assets; after a switch yields a model, deliverResult records the new theme as the basic
 * one.
 */
package com.message.phone8.os11.asynctask;

import android.os.AsyncTask;

import com.google.firebase.crash.FirebaseCrash;
import com.google.gson.Gson;
import com.message.phone8.os11.App;
import com.message.phone8.os11.constant.Constant;
import com.message.phone8.os11.model.ThemeModel;
import com.message.phone8.os11.utils.FileUtils;
import com.otherlibrary.tiplibrary.AppPref;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class GetThemeLoadAsyscTask extends AsyncTask<String, Void, ThemeModel> {

    private LoadThemeCallback loadThemeCallback;
    private AppPref mAppPref;
    private String basicTheme;
    private String newTheme;

    public GetThemeLoadAsyscTask(LoadThemeCallback loadThemeCallback) {
        this.loadThemeCallback = loadThemeCallback;

        mAppPref = AppPref.getPref(App.getContext());
        // Both names are read once here, so preference changes made after the task is built change
        // neither the branch loadTheme takes nor what deliverResult records.
        basicTheme = mAppPref.getString(Constant.BASIC_THEME, "");
        newTheme = mAppPref.getString(Constant.NEW_THEME, Constant.DEFAULT_THEME);
    }

    @Override
    protected ThemeModel doInBackground(String... strings) {
        return loadTheme(strings);
    }

    protected ThemeModel loadTheme(String... sPaths) {
        ThemeModel themeModel = null;
        try {
            // basicTheme defaults to empty and newTheme to DEFAULT_THEME, so on a first run with
            // nothing stored the two differ and the default theme's file is parsed.
            if (!basicTheme.equals(newTheme)) {
                // The first argument and the theme name are joined with no separator between them,
                // so the caller must pass a folder path ending in one; for example /themes/ plus
                // Dark gives /themes/Dark/ followed by JSON_THEME.
                InputStream inputStream = new FileInputStream(sPaths[0] + mAppPref.getString(Constant.NEW_THEME, Constant.DEFAULT_THEME) + "/" + Constant.JSON_THEME);
                String json = FileUtils.convertStreamToString(inputStream);
                Gson gson = new Gson();
                themeModel = gson.fromJson(json, ThemeModel.class);

                // Each field is stored under its own preference key so that the else branch can
                // rebuild the same model later without reading the file.
                mAppPref.putString(Constant.THEME_CATO, themeModel.getCato());
                mAppPref.putString(Constant.THEME_BG, themeModel.getBg_app());
                mAppPref.putString(Constant.COLOR_CENTER, themeModel.getColor_center());
                mAppPref.putString(Constant.COLOR_END, themeModel.getColor_end());
                mAppPref.putString(Constant.COLOR_START, themeModel.getColor_start());
                mAppPref.putString(Constant.COLOR_NOTI, themeModel.getColor_noti());
                mAppPref.putString(Constant.COLOR_HEADER, themeModel.getColor_header());
                mAppPref.putString(Constant.COLOR_TITLE_SMS, themeModel.getColor_title_sms());
                mAppPref.putString(Constant.COLOR_CONTENT_SMS, themeModel.getColor_content_sms());
                mAppPref.putString(Constant.COLOR_ICON, themeModel.getColor_icon());
                mAppPref.putString(Constant.COLOR_TOUCH, themeModel.getColor_touch());
                mAppPref.putString(Constant.COLOR_DEL, themeModel.getColor_del());
                mAppPref.putString(Constant.NAME_FONT, themeModel.getName_font());

            } else {
                // A missing category defaults to "1"; every other missing field becomes an empty
                // string.
                String theme_cato = mAppPref.getString(Constant.THEME_CATO, "1");
                String theme_bg = mAppPref.getString(Constant.THEME_BG, "");
                String color_center = mAppPref.getString(Constant.COLOR_CENTER, "");
                String color_end = mAppPref.getString(Constant.COLOR_END, "");
                String color_start = mAppPref.getString(Constant.COLOR_START, "");
                String color_noti = mAppPref.getString(Constant.COLOR_NOTI, "");
                String color_header = mAppPref.getString(Constant.COLOR_HEADER, "");
                String color_title_sms = mAppPref.getString(Constant.COLOR_TITLE_SMS, "");
                String color_content_sms = mAppPref.getString(Constant.COLOR_CONTENT_SMS, "");
                String color_icon = mAppPref.getString(Constant.COLOR_ICON, "");
                String color_touch = mAppPref.getString(Constant.COLOR_TOUCH, "");
                String color_del = mAppPref.getString(Constant.COLOR_DEL, "");
                String name_font = mAppPref.getString(Constant.NAME_FONT, "");

                // The constructor takes color_del before color_touch, the reverse of the reads
                // above, so keep that argument order when adding fields.
                themeModel = new ThemeModel(theme_cato, theme_bg, color_center,
                        color_end, color_start, color_noti, color_header,
                        color_title_sms, color_content_sms, color_icon, color_del, color_touch, name_font);
            }
        } catch (Exception e) {
            FirebaseCrash.report(new Exception("loi theme " + e.toString()));
            e.printStackTrace();
            // themeModel is still null when the failure came before parsing produced a model, for
            // example a missing file or a null parse result. If parsing succeeded and a later
            // preference write threw, the parsed model is kept and no fallback runs.
            if (themeModel == null) {
                try {
                    JSONObject jsonObject = new JSONObject(readFile());
                    String theme_cato = jsonObject.getString("cato");
                    String theme_bg = jsonObject.getString("bg_app");
                    String color_center = jsonObject.getString("color_center");
                    String color_end = jsonObject.getString("color_end");
                    String color_start = jsonObject.getString("color_start");
                    String color_noti = jsonObject.getString("color_noti");
                    String color_header = jsonObject.getString("color_header");
                    String color_title_sms = jsonObject.getString("color_title_sms");
                    String color_content_sms = jsonObject.getString("color_content_sms");
                    String color_icon = jsonObject.getString("color_icon");
                    String color_touch = jsonObject.getString("color_touch");
                    String color_del = jsonObject.getString("color_del");
                    String name_font = jsonObject.getString("name_font");

                    themeModel = new ThemeModel(theme_cato, theme_bg, color_center,
                            color_end, color_start, color_noti, color_header,
                            color_title_sms, color_content_sms, color_icon, color_del, color_touch, name_font);
                    // A boolean preference flag is set and NEW_THEME is reset to the default, so
                    // the next run looks for the default theme.
                    AppPref.getPref(App.getContext()).putBoolean(Constant.FIX_THEME, true);
                    AppPref.getPref(App.getContext()).putString(Constant.NEW_THEME, Constant.DEFAULT_THEME);

                } catch (JSONException j) {
                    j.printStackTrace();
                }
            }
        }
        return themeModel;
    }

    protected void deliverResult(ThemeModel themeModel) {
        super.onPostExecute(themeModel);
        // BASIC_THEME changes only after a switch run that returned a non-null model, including
        // one built from the asset fallback; when the result is null, the old basic theme stays.
        if (!basicTheme.equals(newTheme) && themeModel != null) {
            mAppPref.putString(Constant.BASIC_THEME, newTheme);
        }
        loadThemeCallback.callBack(themeModel);
    }

    @Override
    protected void onPostExecute(ThemeModel themeModel) {
        deliverResult(themeModel);
    }


    public String readFile() {
        String json = null;
        try {
            InputStream is = App.getContext().getAssets().open("theme/" + Constant.DEFAULT_THEME + "/" + Constant.JSON_THEME);
            // The buffer is sized from available() and filled by a single read; on an IOException
            // the method returns null.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return json;
    }

    public interface LoadThemeCallback {
        void callBack(ThemeModel themeModel);
    }
}
