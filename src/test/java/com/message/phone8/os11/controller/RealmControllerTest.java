/*
 * Tests RealmController against a Realm store under Robolectric. Each test gets a fresh controller
 * and writes threads and messages through two small helpers. The tests then check: lookup by
 * number in different forms, read-state updates, moving a thread to a new id, counting unread
 * threads, reads and deletes that reach both the phone providers and the store, and change
 * notification of live results after a commit on another thread.
 */
package com.message.phone8.os11.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.android.providers.PhoneStores;
import com.message.phone8.os11.manager.SharePreManager;
import com.message.phone8.os11.manager.SmsPhoneManager;
import com.message.phone8.os11.model.ItemMessage;
import com.message.phone8.os11.model.ItemThreadMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import io.realm.RealmResults;

@RunWith(RobolectricTestRunner.class)
public class RealmControllerTest {
    private Context context;
    private RealmController rc;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        rc = new RealmController(context);
    }

    /**
     * Stores a thread with only its id, number and read flag set.
     */
    private void thread(long threadId, String number, int read) {
        ItemThreadMessage thread = new ItemThreadMessage();
        thread.threadId = threadId;
        thread.number = number;
        thread.read = read;
        rc.putThreadMessage(thread);
    }

    /**
     * Static and given a controller, so the writer thread can call it with its own controller.
     */
    private static void message(RealmController rc, long id, long threadId) {
        ItemMessage message = new ItemMessage();
        message.id = id;
        message.threadId = threadId;
        rc.putMessage(message);
    }

    @Test
    public void getThreadIdMatchesNumberForms() {
        // With country code +84 stored, the test expects "0901234567" and the spaced "+84 901 234
        // 567" both to find the thread stored as "+84901234567".
        SharePreManager.getInstance(context).putCountryCodeWithPlus("+84");
        thread(5, "+84901234567", 1);
        assertEquals(5, rc.getThreadId("0901234567"));
        assertEquals(5, rc.getThreadId("+84 901 234 567"));
        // An unknown number gives -1.
        assertEquals(-1, rc.getThreadId("0909999999"));
    }

    @Test
    public void updateThreadMessageIsOpenIsTrueOnlyForAThreadOnScreen() {
        thread(7, "1", 0);
        // The test expects true and read 1 when the update marks the thread read. An update with
        // read 0 returns false, leaves the thread unread and replaces its body.
        assertTrue(rc.updateThreadMessageIsOpen(7, "seen", 10, 1));
        assertEquals(1, rc.getThreadIdRead(7));
        assertFalse(rc.updateThreadMessageIsOpen(7, "new", 20, 0));
        assertEquals(0, rc.getThreadIdRead(7));
        assertEquals("new", rc.itemThreadMessage(7).body);
        ItemThreadMessage fromPhone = new ItemThreadMessage();
        fromPhone.threadId = 8;
        fromPhone.read = 1;
        // The object form behaves the same way for thread 8, which was never stored, and leaves it
        // stored unread.
        assertTrue(rc.updateThreadMessageIsOpen(fromPhone));
        fromPhone.read = 0;
        assertFalse(rc.updateThreadMessageIsOpen(fromPhone));
        assertEquals(0, rc.getThreadIdRead(8));
    }

    @Test
    public void updateWhenNotFireBaseMovesAThreadAndItsMessages() {
        thread(111, "+84901234567", 0);
        message(rc, 1, 111);
        message(rc, 2, 111);
        // Moving 111 to 9 removes the old id, keeps the number, and files both messages under 9.
        rc.updateWhenNotFireBase(111, 9);
        assertNull(rc.itemThreadMessage(111));
        assertEquals("+84901234567", rc.itemThreadMessage(9).number);
        assertNotNull(rc.getItemContentMessage(1, 9));
        assertNotNull(rc.getItemContentMessage(2, 9));
    }

    @Test
    public void getNotReadThreadMessageCountsUnreadThreads() {
        thread(1, "a", 0);
        thread(2, "b", 0);
        thread(3, "c", 1);
        // Counts threads with read 0. Reading thread 1 leaves only thread 2 unread.
        assertEquals(2, rc.getNotReadThreadMessage());
        rc.readOneMessage(1);
        assertEquals(1, rc.getNotReadThreadMessage());
    }

    @Test
    public void readingAndDeletingReachBothStores() {
        PhoneStores.register();
        // sms returns the provider row id. The last argument stores both SMS unread.
        long id = PhoneStores.sms("0901234567", "Hi", 1000, 1, 0);
        PhoneStores.sms("0901234567", "Again", 2000, 1, 0);
        rc.putListThreaMessage(SmsPhoneManager.threadMessage(context, false));
        rc.putListMessage(SmsPhoneManager.contentMessage(context));
        // Finds the stored copy of the first SMS to learn the thread it was stored under.
        long threadId = rc.getItemContentMessage(id, -1).threadId;
        SmsPhoneManager.readAllThreadMessage(context, threadId);
        assertEquals(1, rc.getThreadIdRead(threadId));
        // Reading the thread must also mark it read in the phone's provider.
        assertEquals(1, SmsPhoneManager.threadMessage(context, true).get(0).read);
        // Deleting removes the message from the store and the provider, leaving "Again" as the
        // phone's newest inbox SMS.
        SmsPhoneManager.delContentMessage(context, id);
        assertNull(rc.getItemContentMessage(id, -1));
        assertEquals(1, SmsPhoneManager.contentMessage(context).size());
        assertEquals("Again", SmsPhoneManager.getNewSms(context, "inbox").body);
    }

    @Test
    public void liveResultsNotifyAfterACommitOnAnotherThread() throws Exception {
        // The listener's first call comes when the live results first load on the looper.
        RealmResults<ItemMessage> results = rc.getAllMessageWithThreadId(3);
        int[] calls = {0};
        results.addChangeListener(r -> calls[0]++);
        ShadowLooper.idleMainLooper();
        assertEquals(1, calls[0]);
        // The writer opens and closes its own controller, because a Realm instance belongs to the
        // thread that opened it.
        Thread writer = new Thread(() -> {
            RealmController other = new RealmController(context);
            message(other, 1, 3);
            other.closeRealm();
        });
        writer.start();
        writer.join();
        // The commit is not visible here until the looper runs. Then the listener fires a second
        // time and the results hold the new message.
        assertEquals(0, results.size());
        ShadowLooper.idleMainLooper();
        assertEquals(2, calls[0]);
        assertEquals(1, results.size());
    }
}
