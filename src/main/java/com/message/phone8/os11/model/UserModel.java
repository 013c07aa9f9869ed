/*
 * Realm-stored pair of a phone number id and a token, set through the constructor and exposed by
 * no getter.
 */
package com.message.phone8.os11.model;

import io.realm.RealmObject;

public class UserModel extends RealmObject {
    private String idNumberPhone;
    private String token;

    public UserModel() {
    }

    public UserModel(String idNumberPhone, String token) {
        this.idNumberPhone = idNumberPhone;
        this.token = token;
    }

}
