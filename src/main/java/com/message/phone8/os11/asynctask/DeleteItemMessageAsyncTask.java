/*
 * Deletes each given conversation from the system SMS/MMS provider on a background thread. Only
 * when this app is the default SMS app does it also remove that thread's messages from the local
 * Realm store through RealmController. No result or callback is delivered when the task finishes.
 */
package com.message.phone8.os11.asynctask;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.Telephony;

import com.message.phone8.os11.controller.RealmController;

import java.util.ArrayList;

public class DeleteItemMessageAsyncTask extends AsyncTask<Void, Void, Void> {

    private ArrayList<Long> threadIds;
    private Context mContext;

    public DeleteItemMessageAsyncTask(Context context, ArrayList<Long> threadIds) {
        this.mContext = context;
        this.threadIds = threadIds;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        return deleteMessages();
    }

    protected Void deleteMessages() {
        RealmController rc = new RealmController(mContext);
        for (long id : threadIds) {
            String uri = "content://mms-sms/conversations/" + id;
            mContext.getContentResolver().delete(Uri.parse(uri), null, null);
            String packageName = mContext.getPackageName();

            String defaultSmsPackageName = Telephony.Sms.getDefaultSmsPackage(mContext);
            if (packageName.equals(defaultSmsPackageName))
                rc.removeThreadMessage(id);

        }
        // One RealmController serves every id and is closed once, after the loop.
        rc.closeRealm();
        return null;
    }

}
