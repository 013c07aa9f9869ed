/*
 * Carries one reaction record between two phone numbers: the message text, a long timestamp and an
 * icon string, set by the constructor and read through getters.
 */
package com.message.phone8.os11.model;

public class ItemMessageLikeFireBase {
    private String myNumber;
    private String youNumber;
    private String contentMessage;
    private long date;
    private String icon;

    /**
     * Leaves the strings null and date zero, since there are no setters.
     */
    public ItemMessageLikeFireBase() {

    }

    public ItemMessageLikeFireBase(String myNumber, String youNumber, String contentMessage, long date, String icon) {
        this.myNumber = myNumber;
        this.youNumber = youNumber;
        this.contentMessage = contentMessage;
        this.date = date;
        this.icon = icon;
    }


    public String getContentMessage() {
        return contentMessage;
    }

    public long getDate() {
        return date;
    }

    public String getIcon() {
        return icon;
    }

    public String getMyNumber() {
        return myNumber;
    }

    public String getYouNumber() {
        return youNumber;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
