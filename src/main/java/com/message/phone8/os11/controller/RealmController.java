package com.message.phone8.os11.controller;

import android.content.Context;

import com.message.phone8.os11.manager.SmsPhoneManager;
import com.message.phone8.os11.model.ItemMessage;
import com.message.phone8.os11.model.ItemThreadMessage;
import com.message.phone8.os11.utils.HelpUtils;

import java.util.ArrayList;
import java.util.List;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

/**
 * The app's own copy of the threads and messages. Each instance opens its own Realm on the calling
 * thread; closeRealm() closes only that one.
 */
public class RealmController {
    private Context context;
    private Realm realm;

    public RealmController(Context context) {
        this.context = context;
        realm = Realm.getDefaultInstance();
    }

    public void closeRealm() {
        realm.close();
    }

    /**
     * Newest first. Empty until loaded: the first onChange comes on the looper.
     */
    public RealmResults<ItemThreadMessage> getAllThreadMessage() {
        return realm.where(ItemThreadMessage.class).sort("date", Sort.DESCENDING).findAllAsync();
    }

    /**
     * Oldest first, loaded like getAllThreadMessage.
     */
    public RealmResults<ItemMessage> getAllMessageWithThreadId(long threadId) {
        return realm.where(ItemMessage.class).equalTo("threadId", threadId).sort("date", Sort.ASCENDING).findAllAsync();
    }

    public ItemThreadMessage itemThreadMessage(long threadId) {
        return realm.where(ItemThreadMessage.class).equalTo("threadId", threadId).findFirst();
    }

    /**
     * 0 = unread; a missing thread counts as read.
     */
    public int getThreadIdRead(long threadId) {
        ItemThreadMessage thread = itemThreadMessage(threadId);
        return thread == null ? 1 : thread.read;
    }

    /**
     * The attachment of the message at this position of the thread's list, or null.
     */
    public byte[] getDataMMS(long threadId, int position) {
        List<ItemMessage> list = realm.where(ItemMessage.class).equalTo("threadId", threadId).sort("date", Sort.ASCENDING).findAll();
        return position >= 0 && position < list.size() ? list.get(position).dataMMS : null;
    }

    /**
     * Always inserts: one id may be stored twice (image row and text row).
     */
    public void putMessage(ItemMessage itemMessage) {
        realm.executeTransaction(r -> r.copyToRealm(itemMessage));
    }

    public void putListMessage(ArrayList<ItemMessage> list) {
        realm.executeTransaction(r -> {
            for (ItemMessage itemMessage : list) {
                r.copyToRealm(itemMessage);
            }
        });
    }

    public void putThreadMessage(ItemThreadMessage itemThreadMessage) {
        realm.executeTransaction(r -> r.copyToRealm(itemThreadMessage));
    }

    public void putListThreaMessage(ArrayList<ItemThreadMessage> list) {
        realm.executeTransaction(r -> {
            for (ItemThreadMessage itemThreadMessage : list) {
                r.copyToRealm(itemThreadMessage);
            }
        });
    }

    public void clearRealm() {
        realm.executeTransaction(r -> {
            r.delete(ItemThreadMessage.class);
            r.delete(ItemMessage.class);
        });
    }

    /**
     * Writes the phone's copy over the stored thread of that id (keeping its selection mark), or adds it.
     */
    public void updateThreadMessage(ItemThreadMessage itemThreadMessage) {
        realm.executeTransaction(r -> {
            ItemThreadMessage old = itemThreadMessage(itemThreadMessage.threadId);
            ItemThreadMessage stored = r.copyToRealm(itemThreadMessage);
            if (old != null) {
                stored.isDel = old.isDel;
                old.deleteFromRealm();
            }
        });
    }

    public void updateThreadMessage(long threadId, String body, long date, int read) {
        realm.executeTransaction(r -> {
            ItemThreadMessage thread = itemThreadMessage(threadId);
            if (thread != null) {
                thread.body = body;
                thread.date = date;
                thread.read = read;
            }
        });
    }

    /**
     * As updateThreadMessage; true when the thread is read (open on screen), so no alert is due.
     */
    public boolean updateThreadMessageIsOpen(ItemThreadMessage itemThreadMessage) {
        updateThreadMessage(itemThreadMessage);
        return itemThreadMessage.read == 1;
    }

    /**
     * flag 1 = the thread is open on screen: it stays read and true is returned (no alert).
     */
    public boolean updateThreadMessageIsOpen(long threadId, String body, long date, int flag) {
        updateThreadMessage(threadId, body, date, flag);
        return flag == 1;
    }

    /**
     * The stored thread of this number (compared in the international form), or -1.
     */
    public long getThreadId(String number) {
        String wanted = HelpUtils.convertNumberToNothing(number, context);
        for (ItemThreadMessage thread : realm.where(ItemThreadMessage.class).findAll()) {
            if (thread.number != null && HelpUtils.convertNumberToNothing(thread.number, context).equals(wanted)) {
                return thread.threadId;
            }
        }
        return -1;
    }

    /**
     * Moves the messages of an app-made thread id to the phone's thread id; the old thread takes
     * the new id, or goes if the new one is already stored.
     */
    public void updateWhenNotFireBase(long oldThreadId, long newThreadId) {
        realm.executeTransaction(r -> {
            for (ItemMessage itemMessage : r.where(ItemMessage.class).equalTo("threadId", oldThreadId).findAll()) {
                itemMessage.threadId = newThreadId;
            }
            ItemThreadMessage old = itemThreadMessage(oldThreadId);
            if (old != null) {
                if (itemThreadMessage(newThreadId) == null) {
                    old.threadId = newThreadId;
                } else {
                    old.deleteFromRealm();
                }
            }
        });
    }

    public void updateContentMessage(long id, int type) {
        realm.executeTransaction(r -> {
            for (ItemMessage itemMessage : r.where(ItemMessage.class).equalTo("id", id).findAll()) {
                itemMessage.type = type;
            }
        });
    }

    /**
     * Replaces the stored copy of this MMS with the phone's.
     */
    public void updateContentMessage(ItemMessage mms) {
        realm.executeTransaction(r -> {
            r.where(ItemMessage.class).equalTo("id", mms.id).equalTo("threadId", mms.threadId).findAll().deleteAllFromRealm();
            r.copyToRealm(mms);
        });
    }

    public int getNotReadThreadMessage() {
        return getNotReadThreadMessageLisr().size();
    }

    public RealmResults<ItemThreadMessage> getNotReadThreadMessageLisr() {
        return realm.where(ItemThreadMessage.class).equalTo("read", 0).sort("date", Sort.DESCENDING).findAll();
    }

    /**
     * threadId -1 = any thread.
     */
    public ItemMessage getItemContentMessage(long id, int threadId) {
        if (threadId == -1) {
            return realm.where(ItemMessage.class).equalTo("id", id).findFirst();
        }
        return realm.where(ItemMessage.class).equalTo("id", id).equalTo("threadId", (long) threadId).findFirst();
    }

    /**
     * Names and photos of every stored thread again from the contacts.
     */
    public void updateAllContact(Context context) {
        realm.executeTransaction(r -> {
            for (ItemThreadMessage thread : r.where(ItemThreadMessage.class).findAll()) {
                String[] namePhoto = SmsPhoneManager.getNamePhoto(context, thread.number);
                thread.name = namePhoto[0];
                thread.uriPhoto = namePhoto[1];
            }
        });
    }

    public void delContentMessage(long id) {
        realm.executeTransaction(r -> r.where(ItemMessage.class).equalTo("id", id).findAll().deleteAllFromRealm());
    }

    /**
     * The reaction goes on the message(s) sent or received at that date.
     */
    public void updateLikeMessage(long date, String reaction) {
        realm.executeTransaction(r -> {
            for (ItemMessage itemMessage : r.where(ItemMessage.class).equalTo("date", date).findAll()) {
                itemMessage.reaction = reaction;
            }
        });
    }

    public void changeIsDel(long threadId, boolean isDel) {
        realm.executeTransaction(r -> {
            ItemThreadMessage thread = itemThreadMessage(threadId);
            if (thread != null) {
                thread.isDel = isDel;
            }
        });
    }

    public void removeThreadMessage(long threadId) {
        realm.executeTransaction(r -> {
            r.where(ItemThreadMessage.class).equalTo("threadId", threadId).findAll().deleteAllFromRealm();
            r.where(ItemMessage.class).equalTo("threadId", threadId).findAll().deleteAllFromRealm();
        });
    }

    public void readOneMessage(long threadId) {
        realm.executeTransaction(r -> {
            ItemThreadMessage thread = itemThreadMessage(threadId);
            if (thread != null) {
                thread.read = 1;
            }
        });
    }
}
