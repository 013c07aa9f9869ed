/*
 * Listens for content changes and, on each one, opens a RealmController, calls updateAllContact
 * with the context given at construction, and closes the controller again.
 */
package com.message.phone8.os11.service;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;

import com.message.phone8.os11.controller.RealmController;

public class ContactContentObserver extends ContentObserver {
    private Context mContext;

    public ContactContentObserver(Context context) {
        // A null handler means onChange runs on the thread that delivers the notification, not on
        // the main thread.
        super(null);
        mContext = context;
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        super.onChange(selfChange, uri);


        RealmController controller = new RealmController(mContext);
        controller.updateAllContact(mContext);
        controller.closeRealm();
    }
}
