/*
 * Handles incoming SMS: joins the message parts into one body, writes it to the inbox provider
 * when this app is the default SMS app, then reads back the newest inbox SMS and mirrors it into
 * Realm. The first thread the manager returns is marked read or unread depending on whether that
 * conversation is on screen in one of three fragments, which also decides whether the unread badge
 * is refreshed. When Realm reports the thread as not open, sound and vibration play and a
 * ChildEventListener service starts with the message id.
 */
package com.message.phone8.os11.broadcast;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import com.message.phone8.os11.App;
import com.message.phone8.os11.constant.Constant;
import com.message.phone8.os11.controller.RealmController;
import com.message.phone8.os11.fragment.FragmentContentMessage;
import com.message.phone8.os11.fragment.FragmentNewMessage;
import com.message.phone8.os11.fragment.FragmentReplyMessage;
import com.message.phone8.os11.manager.SmsPhoneManager;
import com.message.phone8.os11.model.ItemMessage;
import com.message.phone8.os11.model.ItemThreadMessage;
import com.message.phone8.os11.service.ChildEventListener;
import com.message.phone8.os11.utils.UIHelpers;
import com.otherlibrary.tiplibrary.AppPref;

import java.util.ArrayList;

import me.leolin.shortcutbadger.ShortcutBadger;

public class BroadcastSmsInComing extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            if (intent.getExtras() != null) {
                boolean isCheckNotify = true;//update unread badge unless the thread is on screen
                boolean isThreadOpen = false;
                RealmController realmController = new RealmController(context);
                // Matching the default SMS package to this package decides whether this receiver
                // must insert the message into the provider itself.
                boolean isDefault = Telephony.Sms.getDefaultSmsPackage(context).equals(context.getPackageName());
                SmsMessage smsMessage[] = Telephony.Sms.Intents.getMessagesFromIntent(intent);
                String phoneNumber = "";
                String msgBody = "";
                // A long SMS arrives in several parts: bodies are joined in order while the
                // address keeps the last part's sender, e.g. parts "Hel" and "lo" give "Hello".
                for (SmsMessage msg : smsMessage) {
                    phoneNumber = msg.getOriginatingAddress();
                    msgBody += msg.getDisplayMessageBody();
                }
                //store the message when this app is the default SMS app
                if (isDefault) {
                    ContentValues values = new ContentValues();
                    values.put("address", phoneNumber);
                    values.put("body", msgBody);
                    // The stored date is the local time of receipt, not the sender's timestamp.
                    values.put("date", System.currentTimeMillis());
                    context.getContentResolver().insert(Uri.parse("content://sms/inbox"), values);
                }
                //get message at device
                ItemMessage itemMessage = SmsPhoneManager.getNewSms(context, "inbox");
                if (itemMessage != null) {
                    // Looked up before putMessage, so it gives the thread id Realm held for this
                    // number before this message.
                    long threadId = realmController.getThreadId(phoneNumber);
                    ArrayList<ItemThreadMessage> list = SmsPhoneManager.threadMessage(context, true);
                    //update thread
                    if (list.size() > 0) {
                        ItemThreadMessage itemThreadMessage = list.get(0);
                        //set not read thread message
                        //fragment not showing with this thread
                        if (!(("" + itemMessage.threadId).equals("" + FragmentContentMessage.idThread) ||
                                ("" + itemMessage.threadId).equals("" + FragmentReplyMessage.threadId) ||
                                ("" + itemMessage.threadId).equals("" + FragmentNewMessage.idthread))) {
                            // Compared as strings so the three fragment fields match whatever
                            // numeric type they hold; a thread not on screen stays unread and
                            // keeps the badge update enabled.
                            itemThreadMessage.read = 0;
                        } else {
                            itemThreadMessage.read = 1;
                            isCheckNotify = false;
                        }
                        // Stores the thread and returns whether it is open; a false result lets
                        // the alert and service below run.
                        isThreadOpen = realmController.updateThreadMessageIsOpen(itemThreadMessage);
                    } else {
                        // With no threads returned, nothing is stored for the thread and the badge
                        // is left unchanged.
                        isCheckNotify = false;
                    }
                    //update thread id when old not has
                    if (threadId != -1) {
                        //old has thread
                        if (itemMessage.threadId != threadId) {
                            realmController.updateWhenNotFireBase(threadId, itemMessage.threadId);
                        }
                    }
                    //update message
                    realmController.putMessage(itemMessage);
                    if (isCheckNotify) {
                        //set notification
                        int countNotRead = realmController.getNotReadThreadMessage();
                        AppPref.getPref(context).putInt(Constant.COUNT_NOT_READ, countNotRead);
                        // show icon launcher has number not read
                        ShortcutBadger.applyCount(context, countNotRead);
                    }
                    // isThreadOpen is still false when no thread list came back, so the alert also
                    // plays in that case.
                    if (!isThreadOpen) {
                        UIHelpers.playSoundAndVirate(App.getContext());
                        Intent intentReceive = new Intent(App.getContext(), ChildEventListener.class);
                        intentReceive.putExtra("KEY_SMS_ID", itemMessage.id);
                        context.startService(intentReceive);
                    }
                }
                // Closed on every path that had extras, even when no new inbox message was found.
                realmController.closeRealm();
            }
        }
    }
}
