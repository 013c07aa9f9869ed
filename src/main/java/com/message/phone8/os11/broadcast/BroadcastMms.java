/*
 * Lets the MMS PushReceiver superclass handle the push first, then, for this package's
 * MMS_RECEIVER action, copies the newest inbox MMS into Realm and stores the first thread the
 * manager returns. Unless that conversation is open in one of three fragments, the unread count is
 * recomputed, saved under COUNT_NOT_READ and shown as a launcher badge. Sound and vibration play
 * for every stored MMS, whether or not its thread is open.
 */
package com.message.phone8.os11.broadcast;

import android.content.Context;
import android.content.Intent;

import com.android.mms.transaction.PushReceiver;
import com.message.phone8.os11.App;
import com.message.phone8.os11.constant.Constant;
import com.message.phone8.os11.controller.RealmController;
import com.message.phone8.os11.controller.SmsController;
import com.message.phone8.os11.fragment.FragmentContentMessage;
import com.message.phone8.os11.fragment.FragmentNewMessage;
import com.message.phone8.os11.fragment.FragmentReplyMessage;
import com.message.phone8.os11.manager.SmsPhoneManager;
import com.message.phone8.os11.model.ItemMessage;
import com.message.phone8.os11.model.ItemThreadMessage;
import com.message.phone8.os11.utils.UIHelpers;
import com.otherlibrary.tiplibrary.AppPref;

import me.leolin.shortcutbadger.ShortcutBadger;

public class BroadcastMms extends PushReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        if (intent != null) {
            if (intent.getAction().equals(context.getPackageName() + SmsController.MMS_RECEIVER)) {
                ItemMessage itemMessage = SmsPhoneManager.getNewMms(context, "inbox");
                if (itemMessage != null) {
                    RealmController realmController = new RealmController(context);
                    //add database
                    realmController.putMessage(itemMessage);
                    ItemThreadMessage itemThreadMessage = SmsPhoneManager.threadMessage(context, true).get(0);
                    //update thread
                    realmController.updateThreadMessage(itemThreadMessage);
                    // The first test compares the thread's id with the open fragment's
                    // numerically; the other two compare string forms, so fields of different
                    // numeric types still match, e.g. 42 and 42L both give "42".
                    if (!(FragmentContentMessage.idThread == itemThreadMessage.threadId ||
                            ("" + itemMessage.threadId).equals("" + FragmentReplyMessage.threadId) ||
                            ("" + itemMessage.threadId).equals("" + FragmentNewMessage.idthread))) {
                        //set notification
                        int countNotRead = realmController.getNotReadThreadMessage();
                        AppPref.getPref(context).putInt(Constant.COUNT_NOT_READ, countNotRead);
                        // show icon launcher has number not read
                        ShortcutBadger.applyCount(context, countNotRead);
                    }
                    // Realm is closed before the alert, which uses only the application context.
                    realmController.closeRealm();
                    UIHelpers.playSoundAndVirate(App.getContext());

                }
            }
        }
    }
}
