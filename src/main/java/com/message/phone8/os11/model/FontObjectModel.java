/*
 * Holds one font type name that is set at construction and can later be replaced through the
 * setter, with no null or empty checks.
 */
package com.message.phone8.os11.model;

public class FontObjectModel {
    private String nameTypeLeft;

    public FontObjectModel(String nameTypeLeft) {
        this.nameTypeLeft = nameTypeLeft;
    }


    public String getNameTypeLeft() {
        return nameTypeLeft;
    }

    public void setNameTypeLeft(String nameTypeLeft) {
        this.nameTypeLeft = nameTypeLeft;
    }

}
