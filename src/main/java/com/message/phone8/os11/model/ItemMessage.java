package com.message.phone8.os11.model;

import io.realm.RealmObject;

/**
 * One message of a conversation. Realm needs the public no-argument constructor; the fields are
 * public because the receivers read them directly. id is no primary key: one id may be stored as
 * an image row and a text row.
 */
public class ItemMessage extends RealmObject {
    public long id;
    public long threadId;
    public long date;
    public String body;
    // Telephony box: 1 inbox, 2 sent, 3 draft, 4 outbox, 5 failed.
    public int type;
    // 0 SMS, 1 MMS image, 2 MMS audio, 4 app text, 5 app image, 6 app other, 8 sticker.
    public int typeMMS;
    public byte[] dataMMS;
    public boolean isImage;
    public String linkMMS;
    // The reaction chosen in the message menu ("like", "love"...), or null.
    public String reaction;

    public ItemMessage() {
    }

    public String realmGet$body() {
        return body;
    }

    public void realmSet$body(String body) {
        this.body = body;
    }

    public byte[] realmGet$dataMMS() {
        return dataMMS;
    }

    public void realmSet$dataMMS(byte[] dataMMS) {
        this.dataMMS = dataMMS;
    }

    public long realmGet$date() {
        return date;
    }

    public void realmSet$date(long date) {
        this.date = date;
    }

    public long realmGet$id() {
        return id;
    }

    public void realmSet$id(long id) {
        this.id = id;
    }

    public void realmSet$isImage(boolean isImage) {
        this.isImage = isImage;
    }

    public void realmSet$linkMMS(String linkMMS) {
        this.linkMMS = linkMMS;
    }

    public long realmGet$threadId() {
        return threadId;
    }

    public void realmSet$threadId(long threadId) {
        this.threadId = threadId;
    }

    public int realmGet$type() {
        return type;
    }

    public void realmSet$type(int type) {
        this.type = type;
    }

    public int realmGet$typeMMS() {
        return typeMMS;
    }

    public void realmSet$typeMMS(int typeMMS) {
        this.typeMMS = typeMMS;
    }
}
