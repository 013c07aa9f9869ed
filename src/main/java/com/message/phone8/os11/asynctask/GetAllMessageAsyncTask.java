/*
 * Rebuilds the local Realm copy of the messages on a background thread. It clears the store,
 * writes the thread list and then the message contents read by SmsPhoneManager, and closes the
 * controller. When that is done, onPostExecute runs on the main thread and calls the callback, so
 * the caller can read the refreshed data.
 */
package com.message.phone8.os11.asynctask;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import com.message.phone8.os11.controller.RealmController;
import com.message.phone8.os11.manager.SmsPhoneManager;

public class GetAllMessageAsyncTask extends AsyncTask<Void, Void, Void> {

    private OnFGetThreadMessageCallBack onFGetThreadMessageCallBack;
    @SuppressLint("StaticFieldLeak")
    private Context mContext;

    public GetAllMessageAsyncTask(Context context, OnFGetThreadMessageCallBack onFGetThreadMessageCallBack) {
        this.onFGetThreadMessageCallBack = onFGetThreadMessageCallBack;
        mContext = context;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        return loadMessages();
    }

    protected Void loadMessages() {
        RealmController rc = new RealmController(mContext);
        // Clearing comes first, so afterwards the store holds only what the two following reads
        // return.
        rc.clearRealm();
        rc.putListThreaMessage(SmsPhoneManager.threadMessage(mContext, false));
        rc.putListMessage(SmsPhoneManager.contentMessage(mContext));
        rc.closeRealm();
        return null;
    }


    protected void deliverResult(Void aVoid) {
        super.onPostExecute(aVoid);
        onFGetThreadMessageCallBack.callBack();
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        deliverResult(aVoid);
    }


    public interface OnFGetThreadMessageCallBack {
        void callBack();
    }

}
