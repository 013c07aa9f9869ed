/*
 * Responds to send-progress broadcasts for SMS, MMS and a Firebase path, keeping the local Realm
 * store in step with the device message provider. Each action is the package name plus an
 * SmsController constant, so only broadcasts built that way match. Start actions copy the newest
 * outbox message into Realm and refresh a thread; completion actions set the message type, 2 for
 * success and 5 for failure. One RealmController is opened per broadcast and closed after
 * whichever branch runs.
 */
package com.message.phone8.os11.broadcast;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.message.phone8.os11.controller.RealmController;
import com.message.phone8.os11.controller.SmsController;
import com.message.phone8.os11.manager.SmsPhoneManager;
import com.message.phone8.os11.model.ItemMessage;
import com.message.phone8.os11.model.ItemThreadMessage;

public class BroadcastMessageSent extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            RealmController realmController = new RealmController(context);
            if (action.equals(context.getPackageName() + SmsController.SMS_START_SENT)) {
                long threadId;
                String phone = intent.getStringExtra(SmsController.KEY_NUMBER_YOU);
                // The queued message is taken to be the newest SMS in the outbox; if none is found
                // nothing is stored.
                ItemMessage itemMessage = SmsPhoneManager.getNewSms(context, "outbox");
                if (itemMessage != null) {
                    //save message, then update thread
                    realmController.putMessage(itemMessage);
                    // The first thread the manager returns is stored with read set to 1, since
                    // this message is outgoing.
                    ItemThreadMessage itemThreadMessage = SmsPhoneManager.threadMessage(context, true).get(0);
                    itemThreadMessage.read = 1;
                    realmController.updateThreadMessage(itemThreadMessage);
                    // If Realm already holds a thread for this phone number (anything but -1)
                    // under a different id than the provider assigned, both ids go to
                    // updateWhenNotFireBase.
                    if ((threadId = realmController.getThreadId(phone)) != -1){
                        if (itemMessage.threadId != threadId) {
                            realmController.updateWhenNotFireBase(threadId, itemMessage.threadId);
                        }
                    }
                }
            } else if (action.equals(context.getPackageName() + SmsController.SMS_SENT)) {
                ItemMessage itemMessage = SmsPhoneManager.getNewSms(context, "outbox");
                if (itemMessage != null) {
                    ContentValues values = new ContentValues();
                    // RESULT_OK from the send gives type 2; any other result code gives 5. The
                    // same value is written to the provider row and to Realm.
                    switch (getResultCode()) {
                        case Activity.RESULT_OK:
                            values.put("type", 2);
                            itemMessage.type = 2;
                            break;
                        default:
                            values.put("type", 5);
                            itemMessage.type = 5;
                            break;
                    }
                    // Only the sent-box row whose _id equals the message id is changed.
                    context.getContentResolver().update(Uri.parse("content://sms/sent"), values,
                            "_id=" + itemMessage.id, null);
                    //update database
                    realmController.updateContentMessage(itemMessage.id, itemMessage.type);
                }
            } else if (action.equals(context.getPackageName() + SmsController.MMS_START_SENT)) {
                ItemMessage mms = SmsPhoneManager.getNewMms(context, "outbox");
                if (mms != null) {
                    realmController.putMessage(mms);
                    ItemThreadMessage itemThreadMessage = SmsPhoneManager.threadMessage(context, true).get(0);
                    realmController.updateThreadMessage(itemThreadMessage);
                }
            } else if (action.equals(context.getPackageName() + SmsController.MMS_SENT)) {
                // An empty box name is passed here, unlike the "outbox" used when the MMS send
                // started.
                ItemMessage mms = SmsPhoneManager.getNewMms(context, "");
                if (mms != null) {
                    realmController.updateContentMessage(mms);
                }
            } else if (action.equals(context.getPackageName() + SmsController.FIRE_BASE_SENT)){
                // -1 is the default when the extra is absent, and then no update is made.
                long idMessage = intent.getLongExtra(SmsController.KEY_DATA_FIRE_BASE, -1);
                if (idMessage != -1){
                    realmController.updateContentMessage(idMessage, 2);
                }
            } else if (action.equals(context.getPackageName() + SmsController.FIRE_BASE_SENT_ERROR)){
                long idMessage = intent.getLongExtra(SmsController.KEY_DATA_FIRE_BASE, -1);
                if (idMessage != -1){
                    realmController.updateContentMessage(idMessage, 5);
                }
            }
            // Runs for every action, including ones that matched no branch.
            realmController.closeRealm();
        }
    }
}
