package com.message.phone8.os11.model;

import io.realm.RealmObject;

/**
 * Realm needs the public no-argument constructor; every field is public and writable.
 */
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
    public ItemThreadMessage() {
    }

    public long getThreadId() {
        return threadId;
    }

    public String realmGet$body() {
        return body;
    }

    public void realmSet$body(String body) {
        this.body = body;
    }

    public void realmSet$date(long date) {
        this.date = date;
    }

    public void realmSet$hasAttach(int hasAttach) {
        this.hasAttach = hasAttach;
    }

    public boolean realmGet$isDel() {
        return isDel;
    }

    public String realmGet$name() {
        return name;
    }

    public void realmSet$name(String name) {
        this.name = name;
    }

    public String realmGet$number() {
        return number;
    }

    public void realmSet$number(String number) {
        this.number = number;
    }

    public void realmSet$read(int read) {
        this.read = read;
    }

    public long realmGet$threadId() {
        return threadId;
    }

    public void realmSet$threadId(long threadId) {
        this.threadId = threadId;
    }

    public String realmGet$uriPhoto() {
        return uriPhoto;
    }

    public void realmSet$uriPhoto(String uriPhoto) {
        this.uriPhoto = uriPhoto;
    }
}
