/*
 * Drives MainActivity under Robolectric to check the conversation screen against both the phone's
 * content providers and the app's own store reached through realmController. seed() fills the
 * contact, SMS and MMS stores, sets the unread counter and starts the activity. open() taps the
 * first list row and captures the fragment and its thread id. The fields activity, fragment and
 * threadId are set only by these two helpers, so every screen test calls seed() and then open()
 * before anything else. Background tasks run inline and the main looper moves only when idle() is
 * called, so each UI action is followed by idle() before asserting.
 */
package com.message.phone8.os11.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.providers.PhoneStores;
import com.message.phone8.os11.R;
import com.message.phone8.os11.activity.MainActivity;
import com.message.phone8.os11.adapter.MessageDetailAdapter;
import com.message.phone8.os11.constant.Constant;
import com.message.phone8.os11.controller.RealmController;
import com.message.phone8.os11.model.ItemMessage;
import com.otherlibrary.tiplibrary.AppPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowTelephony;

import java.time.Duration;

/** The conversation screen, opened from the list of MainActivity on a seeded phone store. */
@RunWith(RobolectricTestRunner.class)
public class ConversationTest {
    /**
     * One number serves both the contact and its messages, so the thread resolves to the name
     * "Anna".
     */
    private static final String ANNA = "+12025550101";
    private final Context app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private FragmentContentMessage fragment;
    /**
     * hiId and helloId are the ids PhoneStores.sms returns, used to look the same messages up in
     * the app's store; threadId is copied from the fragment's static after open().
     */
    private long hiId, helloId, threadId;

    /** Anna: "Hi" in, "Hello" out, a picture with "Look" in (unread); Ben: one unread text. */
    private void seed() throws Exception {
        PhoneStores.register();
        PhoneStores.contact("Anna", ANNA);
        // Dates count back from now: Ben's text is oldest, then Hi, Hello and the picture. Anna's
        // thread is therefore the newest and sits at list row 0, with Ben's at row 1, which open()
        // and the first test rely on.
        long now = System.currentTimeMillis();
        PhoneStores.sms("+12025550102", "Ben here", now - 400000, 1, 0);
        hiId = PhoneStores.sms(ANNA, "Hi", now - 300000, 1, 0);
        helloId = PhoneStores.sms(ANNA, "Hello", now - 200000, 2, 1);
        PhoneStores.mms(ANNA, now - 100000, 1, 0, "Look", new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        // The SIM country and the default SMS package are set before setup(), so the activity
        // already sees them when it is created.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("us");
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(app.getPackageName());
        // The counter starts at 2, one per unread conversation seeded (Anna's picture and Ben's
        // text). The first test watches it drop by one for each conversation opened.
        AppPref.getPref(app).putInt(Constant.COUNT_NOT_READ, 2);
        // Running each AsyncTask directly on the calling thread makes loading finish inside
        // idle(), instead of on a thread the looper cannot wait for.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // setup() takes the activity through create, start and resume, so its views exist when
        // idle() runs its posted work.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    /** Taps Anna's conversation, the newest, in the list. */
    private void open() {
        activity.<android.widget.ListView>findViewById(R.id.swipeMenuListView).performItemClick(null, 0, 0);
        idle();
        // Found by tag, so this is null if the click did not open the conversation, and every
        // later use of fragment would then throw.
        fragment = (FragmentContentMessage) activity.getSupportFragmentManager().findFragmentByTag("TAG_FRAGMENT_CONTENT_MESSAGE");
        // idThread is static, so it is read right after the open to get the thread now on screen.
        threadId = FragmentContentMessage.idThread;
    }

    private void idle() {
        // Runs the main-looper tasks due within 500 ms of the paused clock, including those posted
        // with a short delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The row on screen at an adapter position. */
    private View row(int position) {
        // getChildAt counts only the rows on screen, so the adapter position is shifted by the
        // first visible one; a row scrolled out of view gives null.
        return fragment.lvContent.getChildAt(position - fragment.lvContent.getFirstVisiblePosition());
    }

    /**
     * Builds one string for the whole list, e.g. "Hi|Hello|[picture]Look|". Each row adds
     * "[picture]" when its image is visible, then its text if visible, then "|", so a row whose
     * text is hidden still leaves a "|".
     */
    private String rows() {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < fragment.lvContent.getCount(); i++) {
            View row = row(i);
            if (row.findViewById(R.id.img_item_message).getVisibility() == View.VISIBLE) s.append("[picture]");
            TextView text = row.findViewById(R.id.tv_item_message);
            s.append(text.getVisibility() == View.VISIBLE ? text.getText() : "").append('|');
        }
        return s.toString();
    }

    private void longPressAndTap(int position, int menuId) {
        row(position).findViewById(R.id.tv_item_message).performLongClick();
        // The long press opens a menu dialog; the latest dialog shown is taken as that menu, and
        // the view with the given id is clicked in it.
        ShadowDialog.getLatestDialog().findViewById(menuId).performClick();
        idle();
    }

    private int phoneCount(String uri, String where) {
        // The one selection argument is always the open thread id, so each where passed must hold
        // exactly one "?".
        Cursor c = app.getContentResolver().query(Uri.parse(uri), null, where, new String[]{"" + threadId}, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    /** A message of the open thread stored in the app's store only. */
    private void store(long id, int type, int typeMMS, String body) {
        // The message goes only into the app's store through putMessage, never into the content
        // providers, so it can stand for a message the phone does not have.
        ItemMessage m = new ItemMessage();
        m.id = id;
        m.threadId = threadId;
        m.date = System.currentTimeMillis();
        m.type = type;
        m.typeMMS = typeMMS;
        m.body = body;
        activity.realmController.putMessage(m);
        idle();
    }

    @Test
    public void openingShowsTheMessagesInOrderAndReadsTheThread() throws Exception {
        seed();
        open();
        assertEquals("Anna", fragment.txtNameContent.getText().toString());
        // Oldest first: the two texts, then the picture row with its caption.
        assertEquals("Hi|Hello|[picture]Look|", rows());
        // Unread rows of this thread are counted in both the SMS and MMS providers, so the sum is
        // 0 only if opening marked both kinds read.
        assertEquals(0, phoneCount("content://sms", "thread_id=? AND read=0") + phoneCount("content://mms", "thread_id=? AND read=0"));
        assertEquals(1, activity.realmController.getThreadIdRead(threadId));
        // One conversation read out of two brings the counter from 2 to 1.
        assertEquals(1, AppPref.getPref(app).getInt(Constant.COUNT_NOT_READ, 0));

        // Ben's, the last unread one, brings the count to 0
        activity.onBackPressed();
        idle();
        // After going back, row 1 is Ben's conversation.
        activity.<android.widget.ListView>findViewById(R.id.swipeMenuListView).performItemClick(null, 1, 0);
        idle();
        // The default is -1 so that a missing key fails rather than passing as 0.
        assertEquals(0, AppPref.getPref(app).getInt(Constant.COUNT_NOT_READ, -1));
    }

    @Test
    public void rotatingWithTheThreadOpenShowsTheListOnceAndOpensAgain() throws Exception {
        seed();
        open();
        // recreate() rebuilds the activity as a configuration change would, so the reference is
        // fetched again from the controller.
        controller.recreate();
        idle();
        activity = controller.get();
        int lists = 0;
        // Counts the list fragments after the rebuild; exactly one means restoring did not stack a
        // second list on top of the first.
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentThreadMessage) lists++;
        }
        assertEquals(1, lists);
        open();
        assertEquals("Hi|Hello|[picture]Look|", rows());
    }

    @Test
    public void reactionIsStoredAndShown() throws Exception {
        seed();
        open();
        // Row 0 is "Hi", so the reaction lands on hiId.
        longPressAndTap(0, R.id.img_love);
        assertEquals("love", activity.realmController.getItemContentMessage(hiId, -1).reaction);
        ImageView reaction = row(0).findViewById(R.id.img_item_reaction);
        assertEquals(View.VISIBLE, reaction.getVisibility());
        // getCreatedFromResId checks that the drawable was loaded from ic_love itself, not only
        // that some image is set.
        assertEquals(R.drawable.ic_love, shadowOf(reaction.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void deleteRemovesFromBothStoresOrTheAppsOnly() throws Exception {
        seed();
        open();
        // The app-only message has the newest date, so it is listed last, after the phone's
        // messages.
        store(777, 2, 4, "Over the app");
        assertEquals("Hi|Hello|[picture]Look|Over the app|", rows());

        // Row 1 is "Hello". Deleting it removes it from the app's store and from the SMS provider,
        // leaving only "Hi" there.
        longPressAndTap(1, R.id.relative_delete);
        assertEquals("Hi|[picture]Look|Over the app|", rows());
        assertNull(activity.realmController.getItemContentMessage(helloId, -1));
        assertEquals(1, phoneCount("content://sms", "thread_id=?"));

        // After the shift, row 2 is the app-only message. Removing it leaves the provider counts
        // at one SMS and one MMS, because it was never there.
        longPressAndTap(2, R.id.relative_delete);
        assertEquals("Hi|[picture]Look|", rows());
        assertEquals(1, phoneCount("content://sms", "thread_id=?"));
        assertEquals(1, phoneCount("content://mms", "thread_id=?"));
    }

    @Test
    public void aDraftStoredAfterLeavingTheThreadIsNoCrash() throws Exception {
        seed();
        open();
        activity.onBackPressed();
        idle();
        // The store change arrives while no conversation fragment exists. The test passes as long
        // as no crash occurs and the fragment stays absent.
        store(778, 3, 0, "Draft");
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("TAG_FRAGMENT_CONTENT_MESSAGE"));
    }

    private static PorterDuffColorFilter tint(String color) {
        // Builds the expected tint; the assertions compare it by equality with the filter on the
        // returned drawable.
        return new PorterDuffColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_ATOP);
    }

    private static int color(Drawable drawable) {
        // The cast assumes the gold bubbles are plain colour drawables; any other kind throws
        // ClassCastException.
        return ((ColorDrawable) drawable).getColor();
    }

    @Test
    public void imageBubblePicksTheChosenStyle() {
        // With a second argument of 0, the bubble is tinted by the first argument: 1 grey, 2 blue,
        // 3 green. With 7, argument 1 gives inbox_gold, and 2 and 3 both give sent_gold.
        assertEquals(tint("#E5E4E9"), MessageDetailAdapter.getImageBubble(app, 1, 0).getColorFilter());
        assertEquals(tint("#1181FF"), MessageDetailAdapter.getImageBubble(app, 2, 0).getColorFilter());
        assertEquals(tint("#34C759"), MessageDetailAdapter.getImageBubble(app, 3, 0).getColorFilter());
        assertEquals(color(app.getDrawable(R.drawable.inbox_gold)), color(MessageDetailAdapter.getImageBubble(app, 1, 7)));
        assertEquals(color(app.getDrawable(R.drawable.sent_gold)), color(MessageDetailAdapter.getImageBubble(app, 2, 7)));
        assertEquals(color(app.getDrawable(R.drawable.sent_gold)), color(MessageDetailAdapter.getImageBubble(app, 3, 7)));
    }
}
