/*
 * Robolectric tests that drive MainActivity's conversation list on a fake phone with two contacts
 * and three text messages. They cover the list's order, search, tap-to-read, deletion in edit
 * mode, the first sync across a stop and restart, the sync's loading dialog and the back-button
 * rating prompt. start fills the stores and runs async tasks inline, so the list is already loaded
 * when each test begins. rows, click, confirmDelete, smsInStore and read drive the screen and read
 * the list and the SMS provider back. The first-sync tests swap the executor so that tasks are
 * held and run later.
 */
package com.message.phone8.os11.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.providers.PhoneStores;
import com.message.phone8.os11.R;
import com.otherlibrary.tiplibrary.AppPref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The conversation list through MainActivity, on a phone with three conversations. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The expected rows, newest first. The third number has no contact, so its row shows the
     * number where a name would be.
     */
    private static final String ALL = "+12025550103: Your code is 4821\nBen: Photos are ready\nAnna: Lunch today?\n";
    private MainActivity activity;
    private ListView list;

    @Before
    public void start() {
        PhoneStores.phone();
        PhoneStores.contact("Anna", "+12025550101");
        PhoneStores.contact("Ben", "+12025550102");
        // The messages are 100 s apart, so the newest-first order is fixed: the unknown number,
        // then Ben, then Anna.
        long now = System.currentTimeMillis();
        PhoneStores.sms("+12025550101", "Lunch today?", now - 300000, 1, 1);
        PhoneStores.sms("+12025550102", "Photos are ready", now - 200000, 1, 0);
        PhoneStores.sms("+12025550103", "Your code is 4821", now - 100000, 1, 0);
        // Each AsyncTask now runs inline on the calling thread, so loading ends inside setup or an
        // idle and never on a background thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drains main-thread work posted during setup, such as adapter updates, before the list is
        // looked up.
        ShadowLooper.idleMainLooper();
        list = activity.findViewById(R.id.swipeMenuListView);
    }

    /**
     * Builds one "name: body" line per adapter position by inflating each row fresh (convertView
     * null), so it reflects the adapter's current data rather than the rows on screen. An empty
     * adapter gives "".
     */
    private String rows() {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            s.append(((TextView) row.findViewById(R.id.txt_name)).getText()).append(": ")
                    .append(((TextView) row.findViewById(R.id.txt_body)).getText()).append('\n');
        }
        return s.toString();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Idling lets any work the click handler posts finish before the test checks anything.
        ShadowLooper.idleMainLooper();
    }

    private void confirmDelete() {
        // Assumes the delete confirmation is the most recent dialog shown.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Counts every message in the SMS provider, across all conversations.
     */
    private int smsInStore() {
        Cursor c = activity.getContentResolver().query(Uri.parse("content://sms"), null, null, null, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    @Test
    public void listsNewestFirstAndSearchNarrows() {
        assertEquals(ALL, rows());
        ((EditText) activity.findViewById(R.id.edt_search_thread_message)).setText("BEN");
        assertEquals("Ben: Photos are ready\n", rows());
        ((EditText) activity.findViewById(R.id.edt_search_thread_message)).setText("");
        assertEquals(ALL, rows());
    }

    /**
     * Reads the read column of the first message from that number. The result of moveToFirst is
     * not checked, so the number must have a message.
     */
    private int read(String number) {
        Cursor c = activity.getContentResolver().query(Uri.parse("content://sms"), new String[]{"read"}, "address = ?", new String[]{number}, null);
        c.moveToFirst();
        int read = c.getInt(0);
        c.close();
        return read;
    }

    @Test
    public void searchThenTapOpensAndMarksReadTheTappedThreadOnly() {
        ((EditText) activity.findViewById(R.id.edt_search_thread_message)).setText("BEN");
        // Position 0 of the filtered list is Ben. The asserts show that the tap maps to that row,
        // not to position 0 of the full list, which is the unknown number.
        list.performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        assertEquals(1, read("+12025550102"));
        assertEquals(0, read("+12025550103"));
    }

    @Test
    public void editDeletesTheSelectedOnlyAndAllTwiceSelectsNone() {
        // Edit mode, then All twice, which selects every row and then none. Delete with nothing
        // selected must leave all three rows and all three messages.
        click(R.id.tvTabEdit);
        click(R.id.tvHomeAll);
        click(R.id.tvHomeAll);
        click(R.id.tvHomeDel);
        confirmDelete();
        assertEquals(ALL, rows());
        assertEquals(3, smsInStore());

        click(R.id.tvTabEdit);
        // In the full list, position 1 is Ben. Deleting it removes exactly one message from the
        // store.
        list.performItemClick(null, 1, 0);
        ShadowLooper.idleMainLooper();
        click(R.id.tvHomeDel);
        confirmDelete();
        assertEquals("+12025550103: Your code is 4821\nAnna: Lunch today?\n", rows());
        assertEquals(2, smsInStore());
    }

    /** Another start before the first sync has finished; its tasks wait in held. */
    private ActivityController<MainActivity> firstStart(List<Runnable> held) {
        // Resets the stored first-sync value so that the next build takes the first-sync path
        // again.
        AppPref.getPref(activity).putInt("KEY_GET_THREAD_MESSAGE_FIRST", -1);
        // Tasks are queued into held instead of running, so the new activity's sync stays
        // unfinished.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    @Test
    public void theFirstSyncEndingInTheBackgroundShowsTheListOnReturn() {
        List<Runnable> held = new ArrayList<>();
        // The second activity is paused and stopped before the held sync tasks run, so the sync
        // ends while it is in the background.
        ActivityController<MainActivity> second = firstStart(held).pause().stop();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        held.forEach(Runnable::run);
        ShadowLooper.idleMainLooper();
        // Only after the restart and resume must the list show all three conversations.
        second.restart().resume();
        list = second.get().findViewById(R.id.swipeMenuListView);
        assertEquals(ALL, rows());
    }

    @Test
    public void theFirstSyncDialogGoesWithItsActivity() {
        // a phone that names no country: the first sync waits for the lookup by address
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("");
        ActivityController<MainActivity> second = firstStart(new ArrayList<>());
        // The loading dialog is showing because the held sync never finished.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // Destroying the activity must also dismiss its dialog.
        second.pause().stop().destroy();
        assertFalse(loading.isShowing());
    }

    @Test
    public void backAtTheRootAsksForARatingUntilRated() {
        // The latest dialog before Back, kept so the test can prove that Back shows a new one.
        Dialog before = ShadowDialog.getLatestDialog();
        activity.onBackPressed();
        AlertDialog rate = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotSame(before, rate);
        assertTrue(rate.isShowing());
        // After the positive answer, a second Back must show no new dialog: the latest dialog is
        // still the rating one.
        rate.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        activity.onBackPressed();
        assertSame(rate, ShadowDialog.getLatestDialog());
    }
}
