package com.message.phone8.os11.model;

/**
 * A phone contact offered as a recipient.
 */
public class ItemContact {
    public String displayName;
    public String number;

    public ItemContact(String displayName, String number) {
        this.displayName = displayName;
        this.number = number;
    }
}
