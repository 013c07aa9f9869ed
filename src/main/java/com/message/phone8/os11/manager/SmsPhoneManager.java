/*
 * Reads the phone's SMS, MMS, conversation and contact stores through the ContentResolver and
 * turns their rows into the app's ItemMessage and ItemThreadMessage models. The private helpers
 * sms and mms share a loop that can stop after the newest row. The public methods build on them.
 * readAllThreadMessage and delContentMessage also update the app's Realm copy, each through a
 * RealmController they open and close themselves.
 */
package com.message.phone8.os11.manager;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.message.phone8.os11.controller.RealmController;
import com.message.phone8.os11.model.ItemMessage;
import com.message.phone8.os11.model.ItemThreadMessage;
import com.message.phone8.os11.utils.SoundAndImageUtils;

import java.util.ArrayList;

/**
 * Reads and writes the phone's SMS/MMS store and contacts through the ContentResolver. MMS dates
 * are stored in seconds and given here in ms.
 */
public class SmsPhoneManager {

    /**
     * Newest SMS of content://sms/<box>, or null.
     */
    public static ItemMessage getNewSms(Context context, String box) {
        // Reads only the first row of the date-descending query.
        ArrayList<ItemMessage> list = sms(context, "content://sms/" + box, true);
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Newest MMS of content://mms/<box> ("" = any box), text in body and attachment in dataMMS, or null.
     */
    public static ItemMessage getNewMms(Context context, String box) {
        ArrayList<ItemMessage> list = mms(context, "content://mms/" + box, true);
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * The phone's conversations, newest first; newestOnly keeps just the first.
     */
    public static ArrayList<ItemThreadMessage> threadMessage(Context context, boolean newestOnly) {
        ArrayList<ItemThreadMessage> list = new ArrayList<>();
        ContentResolver resolver = context.getContentResolver();
        // The column order fixes the indexes read below: 0 is _id and 5 is recipient_ids.
        Cursor cursor = resolver.query(Uri.parse("content://mms-sms/conversations?simple=true"),
                new String[]{"_id", "date", "snippet", "read", "has_attachment", "recipient_ids"}, null, null, "date DESC");
        if (cursor != null) {
            // With newestOnly the loop stops as soon as one thread has been added.
            while (!(newestOnly && list.size() > 0) && cursor.moveToNext()) {
                ItemThreadMessage thread = new ItemThreadMessage();
                thread.threadId = cursor.getLong(0);
                thread.id = thread.threadId;
                thread.date = cursor.getLong(1);
                // A null snippet becomes "" so the body is never null.
                thread.body = cursor.getString(2) == null ? "" : cursor.getString(2);
                thread.read = cursor.getInt(3);
                thread.hasAttach = cursor.getInt(4);
                // recipient_ids holds space-separated ids, and only the first is resolved. For
                // example, "12 34" looks up canonical address 12.
                Cursor address = resolver.query(Uri.parse("content://mms-sms/canonical-address/" + cursor.getString(5).split(" ")[0]),
                        null, null, null, null);
                if (address != null) {
                    if (address.moveToFirst()) {
                        // If no address row comes back, number stays unset and getNamePhoto
                        // returns two empty strings.
                        thread.number = address.getString(address.getColumnIndex("address"));
                    }
                    address.close();
                }
                String[] namePhoto = getNamePhoto(context, thread.number);
                thread.name = namePhoto[0];
                thread.uriPhoto = namePhoto[1];
                list.add(thread);
            }
            cursor.close();
        }
        return list;
    }

    /**
     * Every SMS and MMS of the phone.
     */
    public static ArrayList<ItemMessage> contentMessage(Context context) {
        // SMS rows come first, then MMS rows, each in its own date order, with no merge by date.
        ArrayList<ItemMessage> list = sms(context, "content://sms", false);
        list.addAll(mms(context, "content://mms", false));
        return list;
    }

    /**
     * [0] contact name, [1] photo URI; "" when absent.
     */
    public static String[] getNamePhoto(Context context, String number) {
        String[] namePhoto = {"", ""};
        // An empty or null number skips the contacts query.
        if (TextUtils.isEmpty(number)) {
            return namePhoto;
        }
        Cursor cursor = context.getContentResolver().query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)),
                new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup.PHOTO_URI}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                for (int i = 0; i < 2; i++) {
                    // Indexes 0 and 1 follow the projection: the display name, then the photo URI.
                    namePhoto[i] = cursor.getString(i) == null ? "" : cursor.getString(i);
                }
            }
            cursor.close();
        }
        return namePhoto;
    }

    /**
     * Marks the thread's messages read in the phone's store and the thread read in the app's.
     */
    public static void readAllThreadMessage(Context context, long threadId) {
        ContentValues values = new ContentValues();
        values.put("read", 1);
        String[] args = {"" + threadId};
        // Only unread rows of this thread change. The same condition is applied to SMS and MMS.
        context.getContentResolver().update(Uri.parse("content://sms"), values, "thread_id=? AND read=0", args);
        context.getContentResolver().update(Uri.parse("content://mms"), values, "thread_id=? AND read=0", args);
        // Opens its own RealmController and closes it after marking the thread read.
        RealmController realmController = new RealmController(context);
        realmController.readOneMessage(threadId);
        realmController.closeRealm();
    }

    /**
     * Deletes the phone's message (SMS or MMS, as the stored copy says) and the stored copy.
     */
    public static void delContentMessage(Context context, long id) {
        RealmController realmController = new RealmController(context);
        ItemMessage itemMessage = realmController.getItemContentMessage(id, -1);
        if (itemMessage != null) {
            context.getContentResolver().delete(Uri.parse((itemMessage.typeMMS == 0 ? "content://sms/" : "content://mms/") + id), null, null);
        }
        realmController.delContentMessage(id);
        realmController.closeRealm();
    }

    private static ArrayList<ItemMessage> sms(Context context, String uri, boolean newestOnly) {
        ArrayList<ItemMessage> list = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(Uri.parse(uri),
                new String[]{"_id", "thread_id", "date", "body", "type"}, null, null, "date DESC");
        if (cursor != null) {
            while (!(newestOnly && list.size() > 0) && cursor.moveToNext()) {
                ItemMessage itemMessage = new ItemMessage();
                itemMessage.id = cursor.getLong(0);
                itemMessage.threadId = cursor.getLong(1);
                // SMS dates are already in ms.
                itemMessage.date = cursor.getLong(2);
                itemMessage.body = cursor.getString(3);
                itemMessage.type = cursor.getInt(4);
                list.add(itemMessage);
            }
            cursor.close();
        }
        return list;
    }

    /**
     * typeMMS 1 with an image part, 2 with an audio part; the text parts make the body.
     */
    private static ArrayList<ItemMessage> mms(Context context, String uri, boolean newestOnly) {
        ArrayList<ItemMessage> list = new ArrayList<>();
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(Uri.parse(uri), new String[]{"_id", "thread_id", "date", "msg_box"}, null, null, "date DESC");
        if (cursor != null) {
            while (!(newestOnly && list.size() > 0) && cursor.moveToNext()) {
                ItemMessage itemMessage = new ItemMessage();
                itemMessage.id = cursor.getLong(0);
                itemMessage.threadId = cursor.getLong(1);
                // MMS dates are in seconds, so 1500000000 becomes 1500000000000 ms.
                itemMessage.date = cursor.getLong(2) * 1000;
                // msg_box is stored as the message type.
                itemMessage.type = cursor.getInt(3);
                itemMessage.body = "";
                // Parts belong to the message through mid, one query per message.
                Cursor part = resolver.query(Uri.parse("content://mms/part"), new String[]{"_id", "ct", "text"},
                        "mid=?", new String[]{"" + itemMessage.id}, null);
                if (part != null) {
                    while (part.moveToNext()) {
                        String type = part.getString(1);
                        if ("text/plain".equals(type)) {
                            // Text parts are appended to the body in the order the query returns
                            // them.
                            itemMessage.body += part.getString(2);
                        } else if (type.startsWith("image/") || type.startsWith("audio/")) {
                            // When there are several media parts, the last one sets isImage,
                            // typeMMS and dataMMS.
                            itemMessage.isImage = type.startsWith("image/");
                            itemMessage.typeMMS = itemMessage.isImage ? 1 : 2;
                            try {
                                itemMessage.dataMMS = SoundAndImageUtils.readBytes(resolver.openInputStream(Uri.parse("content://mms/part/" + part.getLong(0))));
                            } catch (Exception e) {
                                // A failed read leaves dataMMS unset, but the message is still
                                // listed.
                                e.printStackTrace();
                            }
                        }
                    }
                    part.close();
                }
                list.add(itemMessage);
            }
            cursor.close();
        }
        return list;
    }
}
