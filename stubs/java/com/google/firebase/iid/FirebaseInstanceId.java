/* Stand-in for Firebase Instance ID: not served by the registries here; the token is made once and
   kept in the app's preferences. */
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import com.message.phone8.os11.App;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public synchronized String getToken() {
        SharedPreferences p = App.getContext().getSharedPreferences("firebase_iid", Context.MODE_PRIVATE);
        String token = p.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            p.edit().putString("token", token).apply();
        }
        return token;
    }
}
