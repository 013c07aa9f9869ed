package com.message.phone8.os11.manager;

import com.message.phone8.os11.constant.Constant;
import com.message.phone8.os11.model.ThemeFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The installed themes: the folders under Constant.PATH_THEME, named like "001$default_theme",
 * in name order. Each holds its style file, its images and a thumbnail.
 */
public class ThemeManager {
    private static final String THUMB_THEME = "thumb_theme.png";
    private static ThemeManager instance;

    public static ThemeManager getIntansce() {
        if (instance == null) {
            instance = new ThemeManager();
        }
        return instance;
    }

    /**
     * Display name (the folder name after "$"), folder name, thumbnail path and style file path.
     */
    public ArrayList<ThemeFile> loadThumTheme() {
        ArrayList<ThemeFile> list = new ArrayList<>();
        File[] folders = new File(Constant.PATH_THEME).listFiles();
        if (folders == null) {
            return list;
        }
        Arrays.sort(folders);
        for (File folder : folders) {
            if (folder.isDirectory()) {
                String name = folder.getName();
                list.add(new ThemeFile(name.substring(name.indexOf('$') + 1), name,
                        new File(folder, THUMB_THEME).getPath(), new File(folder, Constant.JSON_THEME).getPath()));
            }
        }
        return list;
    }

    public String getNameTheme(int position) {
        return loadThumTheme().get(position).getThemeNameFile();
    }
}
