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
}
