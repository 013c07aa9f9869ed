/*
 * Describes one theme held as files: a display name, a file name, and paths to its thumbnail and
 * JSON, fixed at construction.
 */
package com.message.phone8.os11.model;

public class ThemeFile {
    private String themeName;
    private String themeNameFile;
    private String pathThumb;
    private String pathJson;

    /**
     * Fields are assigned in a different order from the parameters, but each argument still
     * reaches its matching field.
     */
    public ThemeFile(String themeName, String themeNameFile, String pathThumb, String pathJson) {
        this.themeName = themeName;
        this.pathThumb = pathThumb;
        this.pathJson = pathJson;
        this.themeNameFile = themeNameFile;
    }
    public String getPathJson(){
        return pathJson;
    }
    public String getPathThumb(){
        return pathThumb;
    }
    public String getThemeName(){
        return themeName;
    }
    public String getThemeNameFile(){
        return themeNameFile;
    }
}
