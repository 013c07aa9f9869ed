package com.message.phone8.os11.broadcast;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.klinker.android.send_message.MmsSentReceiver;
import com.message.phone8.os11.controller.SmsController;

/**
 * The MMS library's sent report (found by its taskAffinity): the library moves the MMS to the sent
 * box, to failed (5) here on an error code; then the app's copy follows.
 */
public class BroadcastMmsSent extends MmsSentReceiver {
    @Override
    public void updateInInternalDatabase(Context context, Intent intent, int resultCode) {
        super.updateInInternalDatabase(context, intent, resultCode);
        if (resultCode != Activity.RESULT_OK) {
            ContentValues values = new ContentValues();
            values.put("msg_box", 5);
            context.getContentResolver().update(Uri.parse(intent.getStringExtra(EXTRA_CONTENT_URI)), values, null, null);
        }
        context.sendBroadcast(new Intent(context.getPackageName() + SmsController.MMS_SENT));
    }
}
