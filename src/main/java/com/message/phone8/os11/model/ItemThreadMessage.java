/*
 * Realm-stored row for one thread entry, with every field public and mutable and only threadId
 * exposed through a getter.
 */
package com.message.phone8.os11.model;

import io.realm.RealmObject;

public class ItemThreadMessage extends RealmObject {
    public long date;
    public String number;
    public String name;
    public String body;
    public int hasAttach;
    public String uriPhoto;
    public long threadId;
    public int read;
    public boolean isDel;
    public long id;
    public boolean isNotification;
    /**
     * Realm requires a public no-argument constructor on model classes.
     */
    public ItemThreadMessage() {
    }

    public long getThreadId() {
        return threadId;
    }
}
