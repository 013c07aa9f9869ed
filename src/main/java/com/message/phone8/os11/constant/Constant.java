/*
 * Holds the preference key names and the fixed theme, path, package and status values that are
 * read across the app. Each key string is the name a value is stored under, so changing its text
 * leaves values saved under the old text unread; renaming only the Java field does no harm. Every
 * member except PATH_THEME is a compile-time constant, which is copied into each class that reads
 * it. PATH_THEME is built from the app's files folder when this class first loads, so
 * App.getContext() must already return a context by then.
 */
package com.message.phone8.os11.constant;

import com.message.phone8.os11.App;

/**
 * Preference key names (the values stored under them are noted where not a String) and fixed
 * values shared by the screens, receivers and services.
 */
public class Constant {
    public static final String URI_BACKGROUND = "URI_BACKGROUND";
    public static final String URI_BACKGROUND_NEW = "URI_BACKGROUND_NEW";
    // int
    public static final String LEVEL_NLUR = "LEVEL_NLUR";
    // int
    public static final String ID_BUBBLE = "ID_BUBBLE";
    // int
    public static final String TEXT_COLOR_SENT = "TEXT_COLOR_SENT";
    // int
    public static final String TEXT_COLOR_INBOX = "TEXT_COLOR_INBOX";
    public static final String THEME_CATO = "THEME_CATO";
    public static final String THEME_BG = "THEME_BG";
    public static final String COLOR_CENTER = "COLOR_CENTER";
    public static final String COLOR_END = "COLOR_END";
    public static final String COLOR_START = "COLOR_START";
    public static final String COLOR_NOTI = "COLOR_NOTI";
    public static final String COLOR_HEADER = "COLOR_HEADER";
    public static final String COLOR_TOUCH = "COLOR_TOUCH";
    public static final String COLOR_DEL = "COLOR_DEL";
    public static final String COLOR_TITLE_SMS = "COLOR_TITLE_SMS";
    public static final String COLOR_CONTENT_SMS = "COLOR_CONTENT_SMS";
    public static final String COLOR_ICON = "COLOR_ICON";
    public static final String NAME_FONT = "NAME_FONT";
    public static final String BASIC_THEME = "BASIC_THEME";
    public static final String NEW_THEME = "NEW_THEME";
    // boolean
    public static final String FIX_THEME = "FIX_THEME";
    // int
    public static final String ID_THEME = "ID_THEME";
    // boolean
    public static final String CHECK_SERVER = "CHECK_SERVER";
    // int
    public static final String COUNT_NOT_READ = "COUNT_NOT_READ";
    public static final String KEY_TOKEN = "KEY_TOKEN";
    // int
    public static final String SELECT_SIM = "SELECT_SIM";
    // int
    public static final String INDEX_STICKER = "INDEX_STICKER";
    // boolean
    public static final String STATE_VIBRATE = "STATE_VIBRATE";
    // boolean
    public static final String STATE_SOUND = "STATE_SOUND";

    /**
     * The '$' is an ordinary character in this literal, but it has a special meaning in regular
     * expressions and in String.replaceAll replacements.
     */
    public static final String DEFAULT_THEME = "001$default_theme";
    public static final String JSON_THEME = "style_theme.txt";
    public static final String PATH_ASSET = "file:///android_asset";
    // The folder on the file system that holds the theme folders, ending in "/".
    public static final String PATH_THEME = App.getContext().getFilesDir().getAbsolutePath() + "/theme/";
    public static final String BG_THEME = "bg_theme.png";
    public static final String ICON_AVATAR_THEME = "icon_avatar.png";
    public static final String ICON_SETTING_THEME = "icon_setting.png";
    public static final String ICON_NEW_THEME = "icon_new.png";
    /**
     * These are Strings, not ints, so compare them with equals; "1".equals(1) is false.
     */
    public static final String CATO_COLOR = "1";
    public static final String CATO_IMAGE = "2";
    public static final int ID_NOW_THEME = 1;
    public static final String NAME_VERSION_NOW = "1.0";
    public static final String PACKAGE_APP_PRO = "com.message.phone8.os11.pro";

    /**
     * Three distinct status codes. An int field that is never assigned holds 0, which reads as
     * STATUS_NOT_CHECK.
     */
    public static final int STATUS_NOT_CHECK = 0;
    public static final int STATUS_REGISTER = 1;
    public static final int STATUS_NOT_REGISTER = 2;
}
