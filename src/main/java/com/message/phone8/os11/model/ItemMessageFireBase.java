/*
 * Carries one message record between two phone numbers: its text, an int message type, a long
 * timestamp, MMS data, a bubble string and a token, all read through getters.
 */
package com.message.phone8.os11.model;

public class ItemMessageFireBase {
    private String myNumber;
    private String youNumber;
    private String contentMessage;
    private int typeMessage;
    private long date;
    private String dataMMS;
    private String bubble;
    private String token;

    /**
     * Leaves every field at its default: null for the strings and zero for typeMessage and date.
     */
    public ItemMessageFireBase() {

    }

    /**
     * Stores each argument unchanged. No field has a setter, so this constructor is the only way
     * to fill the fields directly.
     */
    public ItemMessageFireBase(String myNumber, String youNumber, String contentMessage, int typeMessage, long date, String dataMMS, String bubble, String token) {
        this.myNumber = myNumber;
        this.youNumber = youNumber;
        this.contentMessage = contentMessage;
        this.typeMessage = typeMessage;
        this.date = date;
        this.dataMMS = dataMMS;
        this.bubble = bubble;
        this.token = token;
    }

    public String getBubble() {
        return bubble;
    }

    public String getContentMessage() {
        return contentMessage;
    }

    public String getDataMMS() {
        return dataMMS;
    }

    public long getDate() {
        return date;
    }

    public String getMyNumber() {
        return myNumber;
    }

    public String getToken() {
        return token;
    }

    public int getTypeMessage() {
        return typeMessage;
    }

    public String getYouNumber() {
        return youNumber;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
