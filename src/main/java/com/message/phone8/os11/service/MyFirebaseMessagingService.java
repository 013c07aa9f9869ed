/*
 * Receives push payloads that carry messages and stores them as local received messages.
 * handleIntent acts only once a phone number is saved, and getMessage accepts a payload only when
 * its youNumber equals that number. It then queues an optional bubble dialog on dialogHandler and
 * the message on messageHandler. messageHandler sorts by typeMMS: types 4 and 8 go straight to
 * saveDataMessage, while type 5 first downloads its data from Firebase Storage. The message is
 * attached to the sender's thread, and sound plus the ChildEventListener overlay follow for a new
 * thread, or for an existing one when updateThreadMessageIsOpen returns false. The unread count is
 * then pushed to the launcher badge and AppPref.
 */
package com.message.phone8.os11.service;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.message.phone8.os11.App;
import com.message.phone8.os11.R;
import com.message.phone8.os11.constant.Constant;
import com.message.phone8.os11.controller.RealmController;
import com.message.phone8.os11.dialog.ShowEmoijDialog;
import com.message.phone8.os11.fragment.FragmentContentMessage;
import com.message.phone8.os11.fragment.FragmentNewMessage;
import com.message.phone8.os11.fragment.FragmentReplyMessage;
import com.message.phone8.os11.manager.SharePreManager;
import com.message.phone8.os11.manager.SmsPhoneManager;
import com.message.phone8.os11.model.ItemMessage;
import com.message.phone8.os11.model.ItemMessageFireBase;
import com.message.phone8.os11.model.ItemThreadMessage;
import com.message.phone8.os11.utils.HelpUtils;
import com.message.phone8.os11.utils.UIHelpers;
import com.otherlibrary.tiplibrary.AppPref;

import me.leolin.shortcutbadger.ShortcutBadger;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Created once in onCreate and shared by both handlers, saveDataMessage and the download
     * callback.
     */
    private RealmController realmController;
    private FirebaseStorage firebaseStorage;
    /**
     * Set true when the thread of the message being saved is not open in any of the three message
     * fragments, false when it is.
     */
    private boolean checkCount;


    @SuppressLint("HandlerLeak")
    Handler messageHandler = new Handler() {
        // Runs on the looper of the thread that built the service. obj is the ItemMessageFireBase
        // queued by getMessage, and null is skipped.
        public void handleMessage(android.os.Message msg) {
            // Each payload comes with its own message, so a quick next one cannot replace it.
            final ItemMessageFireBase itemMessageFireBase = (ItemMessageFireBase) msg.obj;

            //kiem tra so nguoi gui va type message
            if (itemMessageFireBase != null) {
                // The id takes the payload date, the same value saveDataMessage assigns again.
                final ItemMessage itemMessage = new ItemMessage();
                itemMessage.typeMMS = itemMessageFireBase.getTypeMessage();
                itemMessage.id = itemMessageFireBase.getDate();

                // Text and sticker payloads carry their content inline; a sticker's thread preview
                // uses the localized sticker text instead of its body.
                if (itemMessage.typeMMS == 4 || itemMessage.typeMMS == 8) {
                    itemMessage.body = itemMessageFireBase.getContentMessage();
                    saveDataMessage(itemMessage, itemMessageFireBase);

                } else if (itemMessage.typeMMS == 5) {
                    //neu la MMS
                    if (itemMessageFireBase.getDataMMS() != null) {
                        //luu Dataoff
                        final StorageReference httpsReference = firebaseStorage.getReferenceFromUrl(itemMessageFireBase.getDataMMS());

                        // Downloads at most 1024 * 1024 bytes into dataMMS. Only the success
                        // callback stores the message, and the remote file is deleted afterwards.
                        httpsReference.getBytes(1024 * 1024).addOnSuccessListener(new OnSuccessListener<byte[]>() {
                            @Override
                            public void onSuccess(byte[] bytes) {
                                itemMessage.body = itemMessageFireBase.getContentMessage();
                                itemMessage.date = itemMessageFireBase.getDate();
                                itemMessage.dataMMS = bytes;
                                long idThread = realmController.getThreadId(itemMessageFireBase.getMyNumber());
                                // -1: no thread from this sender yet; saveDataMessage stores the MMS
                                // with a new one, as it does a text.
                                if (idThread == -1) {
                                    saveDataMessage(itemMessage, itemMessageFireBase);
                                } else {
                                    itemMessage.threadId = idThread;

                                    int flag = 0;
                                    // Thread ids are compared as text with the ids held by the
                                    // three message fragments. A match means the thread is on
                                    // screen, so flag 1 is passed and checkCount is cleared.
                                    if (("" + itemMessage.threadId).equals("" + FragmentContentMessage.idThread)
                                            || ("" + itemMessage.threadId).equals("" + FragmentReplyMessage.threadId)
                                            || ("" + itemMessage.threadId).equals("" + FragmentNewMessage.idthread)) {
                                        checkCount = false;
                                        flag = 1;
                                    } else {
                                        checkCount = true;
                                    }

                                    itemMessage.type = 1;
                                    realmController.putMessage(itemMessage);

                                    // Sound and the overlay service fire only when
                                    // updateThreadMessageIsOpen returns false.
                                    if (!realmController.updateThreadMessageIsOpen(itemMessage.threadId, itemMessage.body, itemMessage.date, flag)) {
                                        UIHelpers.playSoundAndVirate(App.getContext());
                                        Intent intentChildEvent = new Intent(App.getContext(), ChildEventListener.class);
                                        intentChildEvent.putExtra("KEY_SMS_ID", itemMessage.id);
                                        getBaseContext().startService(intentChildEvent);
                                    }
                                }
                                httpsReference.delete();
                                // Counted again now that the MMS is saved.
                                int count = realmController.getNotReadThreadMessage();
                                ShortcutBadger.applyCount(MyFirebaseMessagingService.this, count);
                                AppPref.getPref(getBaseContext()).putInt(Constant.COUNT_NOT_READ, count);
                            }
                        });
                    }
                }
                // Runs right after a type-5 download starts; its listener counts again once the
                // MMS is saved.
                int count = realmController.getNotReadThreadMessage();
                ShortcutBadger.applyCount(MyFirebaseMessagingService.this, count);

                AppPref.getPref(getBaseContext()).putInt(Constant.COUNT_NOT_READ, count);

            }
            super.handleMessage(msg);
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler dialogHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {

            // obj is {bubble, content} from getMessage. The dialog uses a system alert window, so
            // it appears over any app, not just this one.
            String[] bubbleContent = (String[]) msg.obj;
            ShowEmoijDialog showEmoijDialog = new ShowEmoijDialog(App.getContext(), bubbleContent[0], bubbleContent[1]);
            showEmoijDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            showEmoijDialog.show();

            super.handleMessage(msg);
        }
    };

    /**
     * Payload values arrive as strings. date and typeMessage are parsed, so a missing or
     * non-numeric value throws here. A payload addressed to another number is dropped without any
     * effect.
     */
    private void getMessage(Bundle bundle) {
        if (bundle.containsKey("youNumber")) {

            String youNumber = bundle.getString("youNumber");


            if (youNumber != null && youNumber.equals(SharePreManager.getInstance(App.getContext()).getMyNumberPhone())) {
                String content = bundle.getString("content");
                String myNumber = bundle.getString("myNumber");
                long date = Long.parseLong(bundle.getString("date"));
                int typeMessage = Integer.parseInt(bundle.getString("typeMessage"));
                String dataMMS = bundle.getString("dataMMS");
                String bubble = bundle.getString("bubble");
                // A non-empty bubble is queued before the message, so on a shared looper the
                // dialog shows before the message is stored.
                if (bubble != null && bubble.length() > 0) {
                    dialogHandler.obtainMessage(1, new String[]{bubble, content}).sendToTarget();
                }
                // myNumber is the sender's number and later serves as the key for the thread
                // lookup.
                messageHandler.obtainMessage(1, new ItemMessageFireBase(myNumber, youNumber, content, typeMessage, date, dataMMS, bubble, "")).sendToTarget();
            }
        }
    }

    /**
     * Stores a received message (type 1) in the sender's thread. Without a thread, the current
     * time becomes the thread id and a new thread row is written with the contact's name and
     * photo; it then always plays sound and starts the overlay. With a thread, the preview is
     * updated and alerts follow only when updateThreadMessageIsOpen returns false.
     */
    private void saveDataMessage(ItemMessage itemMessage, ItemMessageFireBase itemMessageFireBase) {


        itemMessage.date = itemMessageFireBase.getDate();
        itemMessage.id = itemMessageFireBase.getDate();
        itemMessage.linkMMS = itemMessageFireBase.getDataMMS();


        long idThread = realmController.getThreadId(itemMessageFireBase.getMyNumber());

        if (idThread != -1) {
            itemMessage.threadId = idThread;
        } else {
            // New thread id from the clock; the thread row for it is written by putThreadMessage
            // below.
            itemMessage.threadId = System.currentTimeMillis();
        }

        itemMessage.type = 1;
        realmController.putMessage(itemMessage);


        if (idThread == -1) {

            ItemThreadMessage itemThreadMessage = new ItemThreadMessage();
            String numberMessage = HelpUtils.convertNumberToNothing(itemMessageFireBase.getMyNumber(), App.getContext());
            if (itemMessage.typeMMS == 8) {
                itemThreadMessage.body = getString(R.string.sticker);
            } else {
                itemThreadMessage.body = itemMessage.body;
            }
            itemThreadMessage.threadId = itemMessage.threadId;

            if (("" + itemMessage.threadId).equals("" + FragmentContentMessage.idThread)
                    || ("" + itemMessage.threadId).equals("" + FragmentReplyMessage.threadId)
                    || ("" + itemMessage.threadId).equals("" + FragmentNewMessage.idthread)) {
                checkCount = false;
                // read is 1 when the thread is on screen and 0 otherwise, so only threads not
                // being viewed count as unread.
                itemThreadMessage.read = 1;
            } else {
                checkCount = true;
                itemThreadMessage.read = 0;
            }

            itemThreadMessage.number = numberMessage;
            itemThreadMessage.date = itemMessageFireBase.getDate();
            itemThreadMessage.hasAttach = 1;

            // Returns {name, photo uri} for the number as converted by HelpUtils, and these fill
            // the new thread row.
            String[] infoContact = SmsPhoneManager
                    .getNamePhoto(App.getContext(),
                            numberMessage);

            itemThreadMessage.name = infoContact[0];
            itemThreadMessage.uriPhoto = infoContact[1];
            realmController.putThreadMessage(itemThreadMessage);
            // A new thread alerts without consulting updateThreadMessageIsOpen.
            UIHelpers.playSoundAndVirate(App.getContext());
            Intent intentChildEvent = new Intent(App.getContext(), ChildEventListener.class);
            intentChildEvent.putExtra("KEY_SMS_ID", itemMessage.id);
            getBaseContext().startService(intentChildEvent);

        } else {
            int flag = 0;
            if (("" + itemMessage.threadId).equals("" + FragmentContentMessage.idThread)
                    || ("" + itemMessage.threadId).equals("" + FragmentReplyMessage.threadId)
                    || ("" + itemMessage.threadId).equals("" + FragmentNewMessage.idthread)) {
                checkCount = false;
                flag = 1;
            } else {
                checkCount = true;
            }


            // Both branches make the same update and alert; only the preview text differs for a
            // sticker.
            if (itemMessage.typeMMS == 8) {
                if (!realmController.updateThreadMessageIsOpen(itemMessage.threadId, getString(R.string.sticker), itemMessage.date, flag)) {
                    UIHelpers.playSoundAndVirate(App.getContext());
                    Intent intentChildEvent = new Intent(App.getContext(), ChildEventListener.class);
                    intentChildEvent.putExtra("KEY_SMS_ID", itemMessage.id);
                    getBaseContext().startService(intentChildEvent);
                }
            } else {
                if (!realmController.updateThreadMessageIsOpen(itemMessage.threadId, itemMessage.body, itemMessage.date, flag)) {
                    UIHelpers.playSoundAndVirate(App.getContext());
                    Intent intentChildEvent = new Intent(App.getContext(), ChildEventListener.class);
                    intentChildEvent.putExtra("KEY_SMS_ID", itemMessage.id);
                    getBaseContext().startService(intentChildEvent);
                }
            }

        }

    }


    @Override
    public void handleIntent(Intent intent) {

        // Until a phone number is saved, payloads are ignored, but the superclass still receives
        // every intent below.
        if (SharePreManager.getInstance(App.getContext()).getMyNumberPhone().length() > 0) {
            Bundle bundle = intent.getExtras();
            getMessage(bundle);
        }

        super.handleIntent(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Created before any payload reaches the handlers, since both use these fields.
        realmController = new RealmController(getBaseContext());
        firebaseStorage = FirebaseStorage.getInstance();
    }
}
