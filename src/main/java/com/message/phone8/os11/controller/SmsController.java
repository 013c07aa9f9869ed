/*
 * Sends outgoing messages either through the app's Firebase database and storage or through the
 * device's SMS and MMS stack, on a new background thread for each request. The public sentMessage
 * and sentOneMessage wait the given delay, then call the private sentMessage for each number,
 * which picks the route from message.typeMMS: 4, 8 and 5 go to Firebase, 0 goes to
 * sendSmsNotFireBase and any other value to sendMMSNotFireBase. Outcomes are reported as
 * broadcasts whose actions are the package name followed by one of the suffix constants. The same
 * ItemMessage object is reused for every number, so changes a send makes to it carry over to later
 * numbers.
 */
package com.message.phone8.os11.controller;

import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;
import android.telephony.SubscriptionInfo;
import android.text.TextUtils;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.klinker.android.send_message.ApnUtils;
import com.klinker.android.send_message.Message;
import com.klinker.android.send_message.Settings;
import com.klinker.android.send_message.Transaction;
import com.message.phone8.os11.App;
import com.message.phone8.os11.R;
import com.message.phone8.os11.SimNoInfo;
import com.message.phone8.os11.constant.Constant;
import com.message.phone8.os11.manager.SharePreManager;
import com.message.phone8.os11.manager.SimManager;
import com.message.phone8.os11.manager.SmsPhoneManager;
import com.message.phone8.os11.model.ItemMessage;
import com.message.phone8.os11.model.ItemMessageFireBase;
import com.message.phone8.os11.model.ItemThreadMessage;
import com.message.phone8.os11.utils.HelpUtils;
import com.message.phone8.os11.utils.MmsUtils;
import com.otherlibrary.tiplibrary.AppPref;

import java.util.ArrayList;

public class SmsController {
    /**
     * Action suffixes; each is appended to context.getPackageName(), so for a package p the
     * SMS-sent action is p.SMS_SENT.
     */
    public static final String SMS_SENT = ".SMS_SENT";
    public static final String SMS_START_SENT = ".SMS_START_SENT";
    public static final String MMS_SENT = ".MMS_SENT";
    public static final String MMS_START_SENT = ".MMS_START_SENT";
    public static final String MMS_RECEIVER = ".MMS_RECEIVER";

    public static final String FIRE_BASE_SENT = ".FIRE_BASE_SENT";
    public static final String FIRE_BASE_SENT_ERROR = ".FIRE_BASE_SENT_ERROR";

    /**
     * KEY_NUMBER_YOU carries the recipient on the SMS start broadcast, and KEY_DATA_FIRE_BASE
     * carries the local message id on the Firebase result broadcasts.
     */
    public static final String KEY_NUMBER_YOU = "KEY_NUMBER_YOU";
    public static final String KEY_ITEM_MESSAGE = "KEY_ITEM_MESSAGE";
    public static final String KEY_DATA_FIRE_BASE = "key_data_fire_base";

    /**
     * Shared by every MMS send; the APN callback can replace it later on the main thread, so each
     * send reads whatever value the field holds at that moment.
     */
    private static MmsUtils mmsUtils;

    /**
     * Sends an MMS through the device with the klinker Transaction. passIntent gets MMS_START_SENT
     * only if sendNewMessage returns without throwing; otherwise it keeps no action, and the
     * message is kept with the app's messages as failed (5).
     */
    private static void sendMMSNotFireBase(Intent passIntent, final Context context, ItemMessage itemMessage, String number) {
        try {
            mmsUtils = MmsUtils.get(context);

            // With no stored MMSC, the default APNs are loaded on the main thread, where the
            // library can show its toast or APN chooser; this send goes on with system sending.
            // The callback then reloads mmsUtils with the forced flag.
            if (TextUtils.isEmpty(mmsUtils.getMmsc())) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ApnUtils.initDefaultApns(context, new ApnUtils.OnApnFinishedListener() {
                            @Override
                            public void onFinished() {
                                mmsUtils = MmsUtils.get(context, true);
                            }
                        });
                    }
                });
            }
            final Settings sendSettings = new Settings();
            sendSettings.setMmsc(mmsUtils.getMmsc());
            sendSettings.setProxy(mmsUtils.getMmsProxy());
            sendSettings.setPort(mmsUtils.getMmsPort());
            sendSettings.setUseSystemSending(true);

            SimNoInfo simNoInfo = SimNoInfo.getInstance(context);
            // With both SIMs ready on API 22 or later, the index saved under SELECT_SIM (default
            // 0) picks the subscription. An index past the end of the list throws, which lands in
            // the catch below and marks the message failed.
            if (simNoInfo.isSIM1Ready() && simNoInfo.isSIM2Ready()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    int i = AppPref.getPref(context).getInt(Constant.SELECT_SIM, 0);
                    SubscriptionInfo subscription = SimManager.getInstance().getSubscriptionInfoList().get(i);
                    sendSettings.setSubscriptionId(subscription.getSubscriptionId());
                }
            }
            Transaction sendTransaction = new Transaction(context, sendSettings);
            Message message = new Message(itemMessage.body, number);
            // typeMMS 1 means dataMMS holds picture bytes, which are decoded to a bitmap; every
            // other type is attached as audio bytes.
            if (itemMessage.typeMMS == 1) {
                message.addImage(HelpUtils.byteToBitmap(itemMessage.dataMMS));
            } else {
                message.addAudio(itemMessage.dataMMS);
            }
            sendTransaction.sendNewMessage(message, 0L);

            // Reached only after the hand-off to the library returned, so this action means the
            // send started, not that it was delivered.
            passIntent.setAction(context.getPackageName() + MMS_START_SENT);
        } catch (Exception e) {
            // The failed message is written with type 5 through a short-lived RealmController,
            // which is closed straight after.
            e.printStackTrace();
            itemMessage.type = 5;
            RealmController controller = new RealmController(context);
            controller.putMessage(itemMessage);
            controller.closeRealm();
        }
    }

    /**
     * Writes the message to the system SMS provider, then sends it through the device. The action
     * is set first and withdrawn when a later step throws; the message is then kept with the app's
     * messages as failed (5).
     */
    private static void sendSmsNotFireBase(Intent passIntent, Context context, ItemMessage itemMessage, String number) {
        try {
            passIntent.setAction(context.getPackageName() + SMS_START_SENT);
            passIntent.putExtra(KEY_NUMBER_YOU, number);
            // The message is recorded in the system provider before sending: type 4 is the
            // provider's outbox type, read is 1, and date is the current time in milliseconds
            // stored as a string.
            ContentValues values = new ContentValues();
            values.put("address", number);
            values.put("body", itemMessage.body);
            values.put("date", "" + System.currentTimeMillis());
            values.put("read", 1);
            values.put("type", 4);
            context.getContentResolver().insert(Uri.parse("content://sms/"), values);
            SmsManager smsManager = SmsManager.getDefault();
            // One sent-report intent, with request code 0 and flags 0, serves every route below;
            // its action is the package name plus SMS_SENT.
            PendingIntent sentPI = PendingIntent.getBroadcast(context, 0, new Intent(context.getPackageName() + SMS_SENT), 0);
            SimNoInfo simNoInfo = SimNoInfo.getInstance(context);
            // There are three routes. Both SIMs ready on API 22 or later uses the chosen
            // subscription. Both ready on an older API, and every other SIM state, use
            // SmsManager.getDefault().
            if (simNoInfo.isSIM1Ready() && simNoInfo.isSIM2Ready()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    try {
                        int i = AppPref.getPref(context).getInt(Constant.SELECT_SIM, 0);
                        SubscriptionInfo subscription = SimManager.getInstance().getSubscriptionInfoList().get(i);
                        int subId = subscription.getSubscriptionId();
                        // A body that fits one SMS (160 GSM-7 or 70 unicode characters) goes as
                        // one; a longer one is split by divideMessage. For example, a 300-character
                        // GSM-7 body becomes two parts of 153 and 147.
                        if (SmsMessage.calculateLength(itemMessage.body, false)[0] < 2) {
                            SmsManager.getSmsManagerForSubscriptionId(subId).sendTextMessage(number, null, itemMessage.body,
                                    sentPI, null);
                        } else {
                            ArrayList<String> parts = smsManager.divideMessage(itemMessage.body);
                            // The list has one entry whatever the part count, so only the first
                            // part carries the sent report.
                            ArrayList<PendingIntent> sentIntents = new ArrayList<>();
                            sentIntents.add(sentPI);
                            SmsManager.getSmsManagerForSubscriptionId(subId)
                                    .sendMultipartTextMessage(number, null, parts, sentIntents, null);
                        }
                    } catch (Exception e) {
                        // fall back to the default SmsManager
                        if (SmsMessage.calculateLength(itemMessage.body, false)[0] < 2) {
                            smsManager.sendTextMessage(number, null, itemMessage.body, sentPI, null);
                        } else {
                            ArrayList<String> parts = smsManager.divideMessage(itemMessage.body);
                            ArrayList<PendingIntent> sentIntents = new ArrayList<>();
                            sentIntents.add(sentPI);
                            smsManager.sendMultipartTextMessage(number, null, parts, sentIntents, null);
                        }
                    }
                } else {
                    if (SmsMessage.calculateLength(itemMessage.body, false)[0] < 2) {
                        smsManager.sendTextMessage(number, null, itemMessage.body, sentPI, null);
                    } else {
                        ArrayList<String> parts = smsManager.divideMessage(itemMessage.body);
                        ArrayList<PendingIntent> sentIntents = new ArrayList<>();
                        sentIntents.add(sentPI);
                        smsManager.sendMultipartTextMessage(number, null, parts, sentIntents, null);
                    }
                }
            } else {
                if (SmsMessage.calculateLength(itemMessage.body, false)[0] < 2) {
                    smsManager.sendTextMessage(number, null, itemMessage.body, sentPI, null);
                } else {
                    ArrayList<String> parts = smsManager.divideMessage(itemMessage.body);
                    ArrayList<PendingIntent> sentIntents = new ArrayList<>();
                    sentIntents.add(sentPI);
                    smsManager.sendMultipartTextMessage(number, null, parts, sentIntents, null);
                }
            }

        } catch (Exception e) {
            // Any failure outside the inner fallback ends here, including a failure of the
            // provider insert.
            e.printStackTrace();
            passIntent.setAction(null);
            itemMessage.type = 5;
            RealmController controller = new RealmController(context);
            controller.putMessage(itemMessage);
            controller.closeRealm();
        }
    }

    /**
     * Reports the result of a Firebase write or upload. Success goes out as FIRE_BASE_SENT and
     * failure as FIRE_BASE_SENT_ERROR; both carry the local message id, not the Firebase key,
     * under KEY_DATA_FIRE_BASE.
     */
    private static void sentBroadcastRequest(Context context, long idDataFireBase, boolean isSuccess) {
        if (isSuccess) {
            Intent intent = new Intent(context.getPackageName() + FIRE_BASE_SENT);
            intent.putExtra(KEY_DATA_FIRE_BASE, idDataFireBase);
            context.sendBroadcast(intent);
        } else {
            Intent intent = new Intent(context.getPackageName() + FIRE_BASE_SENT_ERROR);
            intent.putExtra(KEY_DATA_FIRE_BASE, idDataFireBase);
            context.sendBroadcast(intent);
        }
    }

    /**
     * Sends one message to one number and records it locally. Firebase types (4, 8, 5) are stored
     * with type 4, and the thread preview is updated before the network write; a listener reports
     * the write's completion through sentBroadcastRequest. Other types go through the device, and
     * the start broadcast is sent at once. Exceptions are printed and swallowed, so callers see no
     * failure.
     */
    private static void sentMessage(final Context context, final ItemMessage message, final String number, final String name, String uriPhoto) {

        try {
            final String myPhoneNumber = SharePreManager.getInstance(context).getMyNumberPhone();
            final DatabaseReference mDatabase = FirebaseDatabase.getInstance().getReference();
            Intent passIntent = new Intent();
            final RealmController controller = new RealmController(context);

            // Records are stored under messages/<date>, so two messages with the same millisecond
            // date write to the same key, and the later write wins.
            if (message.typeMMS == 4) {
                message.type = 4;
                controller.putMessage(message);
                controller.updateThreadMessage(message.threadId, message.body, message.date, 1);
                ItemMessageFireBase itemMessageFireBase = new ItemMessageFireBase(myPhoneNumber, number, message.body, 4, message.date, "", uriPhoto, name);
                mDatabase.child("messages").child("" + itemMessageFireBase.getDate()).setValue(itemMessageFireBase)
                        .addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(@NonNull Task<Void> task) {
                                sentBroadcastRequest(context, message.id, task.isSuccessful());
                            }
                        });
            } else if (message.typeMMS == 8) {
                message.type = 4;
                controller.putMessage(message);
                // The thread preview shows the sticker string rather than the body.
                controller.updateThreadMessage(message.threadId, context.getString(R.string.sticker), message.date, 1);
                ItemMessageFireBase itemMessageFireBase = new ItemMessageFireBase(myPhoneNumber, number, message.body, 8, message.date, "", "", name);
                mDatabase.child("messages").child("" + itemMessageFireBase.getDate()).setValue(itemMessageFireBase)
                        .addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(@NonNull Task<Void> task) {
                                sentBroadcastRequest(context, message.id, task.isSuccessful());
                            }
                        });
            } else if (message.typeMMS == 5) {
                message.type = 4;
                // The caption is held aside, the picture is stored with an empty body, and the
                // thread preview shows the MMS label.
                String temp = message.body;
                message.body = "";
                controller.putMessage(message);
                controller.updateThreadMessage(message.threadId, context.getString(R.string.this_is_mms_message), message.date, 1);
                // The storage name joins the sender's number and the current time; for example,
                // number 123 at 1000 ms gives 123_1000_.jpg.
                StorageReference storageReference = FirebaseStorage.getInstance().getReference().child(myPhoneNumber + "_" + System
                        .currentTimeMillis() + "_.jpg");
                // Failure reports an error broadcast. Success writes a record whose attachment
                // field is the download URL. Both run later, after this method has returned and
                // closed its Realm, and they read only message.id and message.date.
                storageReference.putBytes(message.dataMMS).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception exception) {
                        sentBroadcastRequest(context, message.id, false);
                    }
                }).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                    @Override
                    public void onSuccess(UploadTask.TaskSnapshot tasks) {
                        @SuppressWarnings("VisibleForTests") final
                        Uri downloadUrl = tasks.getDownloadUrl();

                        ItemMessageFireBase itemMessageFireBase = new ItemMessageFireBase(myPhoneNumber, number, "", 5, message.date, downloadUrl
                                .toString(), "", name);
                        mDatabase.child("messages").child("" + itemMessageFireBase.getDate()).setValue(itemMessageFireBase)
                                .addOnCompleteListener(new OnCompleteListener<Void>() {
                                    @Override
                                    public void onComplete(@NonNull Task<Void> task) {
                                        sentBroadcastRequest(context, message.id, task.isSuccessful());
                                    }
                                });
                    }
                });
                // A caption is sent as its own text record and stored again on the same object
                // with typeMMS 4.
                if (!temp.isEmpty()) {
                    message.type = 4;
                    message.typeMMS = 4;
                    message.body = temp;

                    controller.putMessage(message);
                    controller.updateThreadMessage(message.threadId, context.getString(R.string.this_is_mms_message), message.date, 1);
                    // The text's record is dated a millisecond after the picture's: records are
                    // keyed by their date, and the picture's, written once uploaded, would replace it.
                    ItemMessageFireBase itemMessageFireBase = new ItemMessageFireBase(myPhoneNumber, number, temp, 4, message.date + 1, "", "", name);
                    mDatabase.child("messages").child("" + itemMessageFireBase.getDate()).setValue(itemMessageFireBase)
                            .addOnCompleteListener(new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(@NonNull Task<Void> task) {
                                    sentBroadcastRequest(context, message.id, task.isSuccessful());
                                }
                            });
                    // The next number gets the same message as the picture it is.
                    message.typeMMS = 5;
                }
            } else {
                // The broadcast goes out whatever the send did. Its action tells receivers the
                // outcome: the start action, or no action after a failure.
                if (message.typeMMS == 0) {
                    sendSmsNotFireBase(passIntent, context, message, number);
                    context.sendBroadcast(passIntent);
                } else {
                    sendMMSNotFireBase(passIntent, context, message, number);
                    context.sendBroadcast(passIntent);
                }
            }
            // Closed while Firebase listeners may still be pending; those listeners do not use it.
            controller.closeRealm();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the same message to each number in order on a new thread, after a first delay of
     * timeSentMessage ms. Between numbers it waits 3 s when typeMMS is 0 or 3, and 6 s for any
     * other type. For example, three SMS recipients with a 1000 ms delay are sent at about 1 s, 4
     * s and 7 s. An interrupt ends the loop, and the remaining numbers are not sent.
     */
    public static void sentMessage(final Context context, final ItemMessage message, final ArrayList<String> numbers,
                                   final long timeSentMessage, final String name, final String uriPhoto) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(timeSentMessage);
                    for (int i = 0; i < numbers.size(); i++) {
                        sentMessage(context, message, numbers.get(i), name, uriPhoto);
                        if (message.typeMMS != 0 && message.typeMMS != 3) {
                            Thread.sleep(6000);
                        } else {
                            Thread.sleep(3000);
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    /**
     * Sends one message on a new thread after timeSentMessage ms. For a new conversation (idThread
     * -1) with typeMMS 4, it first stores a thread entry: the number is normalised by
     * convertNumberToNothing, read is 0, hasAttach is 1, and the name and photo come from the
     * first two entries returned by getNamePhoto. The name argument goes only into the Firebase
     * record, and the photo URI passed on is always empty.
     */
    public static void sentOneMessage(final Context context, final ItemMessage message, final String number,
                                      final long timeSentMessage, final String name, final long idThread) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(timeSentMessage);

                    RealmController controller = new RealmController(context);
                    if (idThread == -1 && message.typeMMS == 4) {
                        ItemThreadMessage itemThreadMessage = new ItemThreadMessage();
                        String numberPhone = HelpUtils.convertNumberToNothing(number, App.getContext());
                        if (message.typeMMS == 8)
                            itemThreadMessage.body = "<sticker>";
                        else
                            itemThreadMessage.body = message.body;
                        itemThreadMessage.threadId = message.threadId;
                        itemThreadMessage.number = numberPhone;
                        itemThreadMessage.date = message.date;
                        itemThreadMessage.read = 0;
                        itemThreadMessage.hasAttach = 1;
                        String[] datas = SmsPhoneManager.getNamePhoto(App.getContext(), number);
                        itemThreadMessage.name = datas[0];
                        itemThreadMessage.uriPhoto = datas[1];
                        controller.putThreadMessage(itemThreadMessage);
                    }
                    sentMessage(context, message, number, name, "");
                    // The same 3 s or 6 s wait used by the list sender runs before this thread's
                    // Realm is closed.
                    if (message.typeMMS != 0 && message.typeMMS != 3) {
                        Thread.sleep(6000);
                    } else {
                        Thread.sleep(3000);
                    }
                    controller.closeRealm();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }
}
