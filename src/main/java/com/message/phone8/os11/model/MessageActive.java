/*
 * Realm-stored pair of a phone number string and a long date, settable through the public fields
 * or the two-argument constructor.
 */
package com.message.phone8.os11.model;

import io.realm.RealmObject;

public class MessageActive extends RealmObject {
    public String numphone;
    public long date;

    /**
     * Realm needs this no-argument constructor.
     */
    public MessageActive() {
    }

    public MessageActive(String numphone, long date) {
        this.numphone = numphone;
        this.date = date;
    }

    public long getDate() {
        return date;
    }

    public String getNumphone() {
        return numphone;
    }
}
