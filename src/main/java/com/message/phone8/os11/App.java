package com.message.phone8.os11;

import android.app.Application;
import android.content.Context;

import io.realm.Realm;

/**
 * The application: holds the application context for receivers, services, threads and
 * singletons, and opens the message store.
 */
public class App extends Application {
    public static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        Realm.init(this);
    }
}
