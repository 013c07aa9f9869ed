/*
 * Seeds the fake phone providers with two contacts, three SMS and one MMS, then runs
 * GetAllMessageAsyncTask to completion and waits for its callback. Through RealmController it then
 * checks the copied threads: their order, names, last bodies and read flags. It also checks each
 * thread's messages, including the MMS part bytes. Finally it reinitializes Realm to show the
 * store is read back from its file.
 */
package com.message.phone8.os11.asynctask;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.providers.PhoneStores;
import com.message.phone8.os11.App;
import com.message.phone8.os11.controller.RealmController;
import com.message.phone8.os11.model.ItemMessage;
import com.message.phone8.os11.model.ItemThreadMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import io.realm.Realm;
import io.realm.RealmResults;

@RunWith(RobolectricTestRunner.class)
public class GetAllMessageAsyncTaskTest {
    /**
     * A base time in milliseconds. The offsets added to it set the message order, and the order of
     * the threads follows from it.
     */
    private static final long T = 1600000000000L;

    @Test
    public void copiesThePhonesConversationsIntoTheStore() throws Exception {
        PhoneStores.register();
        // The contacts' numbers differ in form from the message addresses ("+84901111111" against
        // "0901111111"). The test expects the two forms to match, so the thread still gets the
        // contact's name.
        PhoneStores.contact("Anna", "+84901111111");
        PhoneStores.contact("Binh", "0902222222");
        PhoneStores.sms("0901111111", "Hi", T + 1000, 1, 1);
        PhoneStores.sms("0901111111", "Hello Anna", T + 2000, 2, 1);
        PhoneStores.sms("+15550001", "Are you there?", T + 3000, 2, 1);
        byte[] png = {(byte) 0x89, 'P', 'N', 'G'};
        PhoneStores.mms("+84902222222", T + 5000, 1, 0, "Look", png);

        boolean[] done = {false};
        // execute().get() blocks until the background work ends. The completion callback is only
        // checked after the main looper has been idled.
        new GetAllMessageAsyncTask(App.getContext(), () -> done[0] = true).execute().get();
        ShadowLooper.idleMainLooper();
        assertTrue(done[0]);

        RealmController rc = new RealmController(App.getContext());
        RealmResults<ItemThreadMessage> threads = rc.getAllThreadMessage();
        // The results are live and only fill in once the looper runs.
        ShadowLooper.idleMainLooper();
        assertEquals(3, threads.size());
        // Threads are expected newest first: Binh's MMS at T+5000, then the unnamed +15550001 at
        // T+3000, then Anna at T+2000. Binh's thread shows an empty body and read 0, while the
        // other two show their last SMS and read 1.
        String[] names = {"Binh", "", "Anna"};
        String[] bodies = {"", "Are you there?", "Hello Anna"};
        for (int i = 0; i < 3; i++) {
            assertEquals(names[i], threads.get(i).name);
            assertEquals(bodies[i], threads.get(i).body);
            assertEquals(i == 0 ? 0 : 1, threads.get(i).read);
        }
        RealmResults<ItemMessage> anna = rc.getAllMessageWithThreadId(threads.get(2).threadId);
        RealmResults<ItemMessage> binh = rc.getAllMessageWithThreadId(threads.get(0).threadId);
        ShadowLooper.idleMainLooper();
        assertEquals(2, anna.size());
        // Within a thread, messages come oldest first: Anna's "Hi" (type 1) and then the reply
        // (type 2, typeMMS 0).
        assertEquals("Hi", anna.get(0).body);
        assertEquals(1, anna.get(0).type);
        assertEquals(2, anna.get(1).type);
        assertEquals(0, anna.get(1).typeMMS);
        assertEquals(1, binh.size());
        assertEquals(1, binh.get(0).typeMMS);
        assertEquals("Look", binh.get(0).body);
        assertEquals(T + 5000, binh.get(0).date);
        assertArrayEquals(png, binh.get(0).dataMMS);
        // The same PNG bytes are reachable both on the message and through getDataMMS for the
        // thread.
        assertArrayEquals(png, rc.getDataMMS(threads.get(0).threadId, 0));
        // The store is closed before Realm is initialized again, so the final lookup reads
        // persisted data rather than the open instance.
        rc.closeRealm();

        // a restart reads the store back from its file
        Realm.init(App.getContext());
        assertEquals("Anna", new RealmController(App.getContext()).itemThreadMessage(threads.get(2).threadId).name);
    }
}
