package com.message.phone8.os11.broadcast;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.firebase.crash.FirebaseCrash;
import com.klinker.android.send_message.MmsReceivedReceiver;
import com.message.phone8.os11.controller.SmsController;

/**
 * The MMS library's report of a downloaded MMS (found by its taskAffinity): the library has stored it
 * in the phone's inbox; BroadcastMms takes it into the app.
 */
public class BroadcastMmsReceived extends MmsReceivedReceiver {
    @Override
    public void onMessageReceived(Context context, Uri uri) {
        context.sendBroadcast(new Intent(context.getPackageName() + SmsController.MMS_RECEIVER).setClass(context, BroadcastMms.class));
    }

    @Override
    public void onError(Context context, String error) {
        FirebaseCrash.report(new Exception(error));
    }
}
