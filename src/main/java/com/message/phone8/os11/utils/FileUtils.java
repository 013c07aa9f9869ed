package com.message.phone8.os11.utils;

import android.content.Context;

import com.message.phone8.os11.constant.Constant;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * File helpers for the theme files.
 */
public class FileUtils {

    /**
     * Reads the whole stream as UTF-8 text and closes it.
     */
    public static String convertStreamToString(InputStream inputStream) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        try {
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
        } finally {
            inputStream.close();
        }
        return outputStream.toString("UTF-8");
    }

    /**
     * Deletes the theme folders on the file system; the next theme load copies the bundled ones
     * again.
     */
    public static void clearThemeOld(Context context) {
        delete(new File(Constant.PATH_THEME));
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
