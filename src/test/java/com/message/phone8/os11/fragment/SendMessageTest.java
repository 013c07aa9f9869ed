/*
 * Sends from Anna's conversation, opened from the list, and checks what reaches SmsManager, the
 * phone's SMS and MMS providers and the message list on screen. openConversation() seeds the
 * stores, sets SIM, data and default-app state, clears the last-sent records of the shared
 * SmsManager and opens the only conversation. Sending runs off the main thread, so waitFor()
 * alternates real sleeps with looper idling until a condition holds. Results are then driven by
 * firing the recorded sent PendingIntent with a result code. SIM selection is kept in SimManager's
 * single instance, so the test that changes it puts it back at its end.
 */
package com.message.phone8.os11.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Telephony;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.telephony.SmsManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.android.internal.telephony.ISms;
import com.android.providers.PhoneStores;
import com.message.phone8.os11.R;
import com.message.phone8.os11.activity.ActivityBigPaint;
import com.message.phone8.os11.activity.MainActivity;
import com.message.phone8.os11.constant.Constant;
import com.message.phone8.os11.controller.SmsController;
import com.message.phone8.os11.manager.SimManager;
import com.message.phone8.os11.model.ItemMessage;
import com.message.phone8.os11.utils.MmsUtils;
import com.message.phone8.os11.utils.SoundAndImageUtils;
import com.message.phone8.os11.view.MyViewPager;
import com.otherlibrary.tiplibrary.AppPref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowSubscriptionManager;
import org.robolectric.shadows.ShadowTelephony;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/** Sending from a conversation opened from the list, on a phone with one SIM and mobile data. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = SendMessageTest.ShadowSmsService.class)
public class SendMessageTest {
    /**
     * Robolectric has no SMS service, which SDK 35's divideMessage asks for the subscription; one
     * that answers with its defaults. (Static: SmsManager.getDefault() may carry an earlier shadow.)
     */
    @Implements(SmsManager.class)
    public static class ShadowSmsService extends ShadowSmsManager {
        @Implementation
        protected static ISms getISmsServiceOrThrow() {
            // ISms.Default is the stub whose methods do nothing and return default values.
            return new ISms.Default();
        }
    }

    private static final String ANNA = "+12025550101";
    private MainActivity activity;
    private ListView lvContent;

    @Before
    public void openConversation() {
        Context app = RuntimeEnvironment.getApplication();
        PhoneStores.register();
        PhoneStores.contact("Anna", ANNA);
        PhoneStores.sms(ANNA, "Lunch today?", System.currentTimeMillis() - 60000, 1, 1);
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSimCountryIso("us");
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
        // Mobile data is on, matching the one-SIM-with-data phone the class describes.
        shadowOf(tm).setDataEnabled(true);
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(app.getPackageName());
        // a new user's phone: a SIM of T-Mobile US and no MMS access point stored yet
        shadowOf(tm).setNetworkOperator("310260");
        MmsUtils.get(app, true);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // SmsManager.getDefault() outlives a test, and so do its last sent messages
        smsManager().clearLastSentTextMessageParams();
        smsManager().clearLastSentMultimediaMessageParams();
        // The activity is built only after all stores and shadows are set, then row 0 (the only
        // conversation, Anna's) is opened.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(0);
        ((ListView) activity.findViewById(R.id.swipeMenuListView)).performItemClick(null, 0, 0);
        idle(500);
        // The conversation's message list, a ListView in spite of its id.
        lvContent = activity.findViewById(R.id.recycler_view_content_message);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Polls up to 100 rounds of a 50 ms sleep plus 10 ms of looper time, about five seconds of
     * real time. The condition is checked once more in the assert, so a timeout fails there.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle(500);
    }

    private static ShadowSmsManager smsManager() {
        return shadowOf(SmsManager.getDefault());
    }

    private ItemMessage lastShown() {
        // The last adapter item is the newest message. This assumes the list is not empty; with no
        // items, getItem is called with -1.
        return (ItemMessage) lvContent.getAdapter().getItem(lvContent.getAdapter().getCount() - 1);
    }

    private int smsType(String body) {
        try (Cursor c = activity.getContentResolver().query(Uri.parse("content://sms"), new String[]{"type"}, "body=?", new String[]{body}, null)) {
            // Returns -1 when no SMS row has that body, which is how a message that was never
            // stored is detected.
            return c.moveToFirst() ? c.getInt(0) : -1;
        }
    }

    /** The picture of the newest outbox MMS in the phone's store, decoded. */
    private android.graphics.Bitmap outboxPicture() throws Exception {
        // Takes the outbox MMS with the highest _id, then its first part whose content type starts
        // with "image/". If there is no such part, part id -1 is asked for.
        try (Cursor c = activity.getContentResolver().query(Uri.parse("content://mms/outbox"), new String[]{"_id"}, null, null, "_id DESC")) {
            c.moveToFirst();
            try (Cursor p = activity.getContentResolver().query(Uri.parse("content://mms/" + c.getLong(0) + "/part"), new String[]{"_id"}, "ct LIKE 'image/%'", null, null);
                 InputStream in = activity.getContentResolver().openInputStream(Uri.parse("content://mms/part/" + (p.moveToFirst() ? p.getLong(0) : -1)))) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    /** Confirms the MMS dialog shown under that tag. */
    private void confirm(String tag) {
        // The dialog fragment is found by tag; if none is shown under it, this throws before any
        // click.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        dialog.getDialog().findViewById(R.id.txt_ok).performClick();
        idle(0);
    }

    static void stroke(View view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        // Down, move and up share one down time and are 10 ms apart, giving one straight drag from
        // the first point to the second.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    @Test
    public void textGoesOutAndTheSentIntentMovesItToSentOrFailed() throws Exception {
        String[] bodies = {"See you at noon", "Are you there?"};
        // The first send is reported as successful, the second as a generic radio failure.
        int[] results = {Activity.RESULT_OK, SmsManager.RESULT_ERROR_GENERIC_FAILURE};
        for (int i = 0; i < 2; i++) {
            smsManager().clearLastSentTextMessageParams();
            ((EditText) activity.findViewById(R.id.edtTabText)).setText(bodies[i]);
            click(R.id.im_sent);
            // The send is recorded by SmsManager's shadow only after the background work has run,
            // hence the wait.
            waitFor(() -> smsManager().getLastSentTextMessageParams() != null);
            ShadowSmsManager.TextSmsParams sent = smsManager().getLastSentTextMessageParams();
            assertEquals(ANNA, sent.getDestinationAddress());
            assertEquals(bodies[i], sent.getText());
            String body = bodies[i];
            // Waits until the screen's newest message is this body; the final copy lets the lambda
            // capture it.
            waitFor(() -> lastShown().body.equals(body));
            // Before any result arrives, the provider holds the text as outbox.
            assertEquals(Telephony.Sms.MESSAGE_TYPE_OUTBOX, smsType(body));

            // Firing the sent intent with the result code stands in for the radio's report. The
            // message must then move to sent for RESULT_OK and to failed for the error, both in
            // the provider and on screen.
            sent.getSentIntent().send(results[i]);
            idle(0);
            int type = i == 0 ? Telephony.Sms.MESSAGE_TYPE_SENT : Telephony.Sms.MESSAGE_TYPE_FAILED;
            assertEquals(type, smsType(body));
            assertEquals(type, lastShown().type);
        }
    }

    @Test
    public void textPastTheUnicodeLimitGoesOutInParts() throws Exception {
        smsManager().clearLastSentMultipartTextMessageParams();
        // The text has 88 Cyrillic characters. That is over the 70 a single UCS-2 SMS holds, so it
        // must leave as two parts, and the parts joined must give the body back unchanged.
        String body = "Привет! Встречаемся сегодня в шесть у входа в парк, потом идём в кафе на углу. Жду тебя!";
        ((EditText) activity.findViewById(R.id.edtTabText)).setText(body);
        click(R.id.im_sent);
        waitFor(() -> smsManager().getLastSentMultipartTextMessageParams() != null);
        assertEquals(body, String.join("", smsManager().getLastSentMultipartTextMessageParams().getParts()));
        assertEquals(2, smsManager().getLastSentMultipartTextMessageParams().getParts().size());
    }

    @Test
    public void sendThatCannotGoOutIsKeptAsFailed() throws Exception {
        ArrayList<String> anna = new ArrayList<>();
        anna.add(ANNA);
        // an SMS with no text (as a voice note leaves it), which SmsManager refuses
        ItemMessage sms = new ItemMessage();
        sms.body = "";
        sms.date = System.currentTimeMillis();
        sms.threadId = FragmentContentMessage.idThread;
        SmsController.sentMessage(activity, sms, anna, 1L, "", "");
        // The message is matched on screen by its own date, which tells it apart from the seeded
        // one, and must end up as failed.
        waitFor(() -> lastShown().date == sms.date && lastShown().type == Telephony.Sms.MESSAGE_TYPE_FAILED);

        // an MMS by SIM 2, which became active after the app read its SIMs
        ShadowSubscriptionManager sims = shadowOf(activity.getSystemService(SubscriptionManager.class));
        SubscriptionInfo sim1 = ShadowSubscriptionManager.SubscriptionInfoBuilder.newBuilder().setId(1).setSimSlotIndex(0).buildSubscriptionInfo();
        // SimManager reads the SIMs while only the first is active; the second is added
        // afterwards, and the choice is set after that.
        sims.setActiveSubscriptionInfos(sim1);
        SimManager.getInstance().loadSim();
        sims.setActiveSubscriptionInfos(sim1, ShadowSubscriptionManager.SubscriptionInfoBuilder.newBuilder().setId(2).setSimSlotIndex(1).buildSubscriptionInfo());
        AppPref.getPref(activity).putInt(Constant.SELECT_SIM, 1);
        ItemMessage mms = new ItemMessage();
        // One millisecond later than the SMS, so the date check in the wait matches this MMS and
        // not the failed SMS.
        mms.date = System.currentTimeMillis() + 1;
        mms.threadId = FragmentContentMessage.idThread;
        mms.typeMMS = 1;
        mms.dataMMS = SoundAndImageUtils.bitmapToByte(Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888));
        SmsController.sentMessage(activity, mms, anna, 1L, "", "");
        waitFor(() -> lastShown().date == mms.date && lastShown().type == Telephony.Mms.MESSAGE_BOX_FAILED);
        // The MMS fails on the app's side without reaching SmsManager at all.
        assertNull(smsManager().getLastSentMultimediaMessageParams());
        // the SIMs the next tests find
        sims.setActiveSubscriptionInfos();
        SimManager.getInstance().loadSim();
    }

    @Test
    public void holdingSendPicksAStickerAndOnlyThenSendsTheText() throws Exception {
        ((EditText) activity.findViewById(R.id.edtTabText)).setText("Party!");
        View send = activity.findViewById(R.id.im_sent);
        long t = SystemClock.uptimeMillis();
        // A press held for a second of looper time before release is a long hold. It must open the
        // sticker dialog and send nothing yet.
        send.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        idle(1000);
        send.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 5, 5, 0));
        idle(500);
        assertNull(smsManager().getLastSentTextMessageParams());
        ((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.grvAlbum)).performItemClick(null, 0, 0);
        waitFor(() -> smsManager().getLastSentTextMessageParams() != null);
        assertEquals("Party!", smsManager().getLastSentTextMessageParams().getText());
    }

    @Test
    public void withAnotherDefaultSmsAppNothingIsSent() throws Exception {
        // With another package as the default SMS app, the send must reach neither SmsManager nor
        // the provider (smsType gives -1). Instead the app starts the system's change-default
        // request.
        ShadowTelephony.ShadowSms.setDefaultSmsPackage("com.other.sms");
        ((EditText) activity.findViewById(R.id.edtTabText)).setText("Hello?");
        click(R.id.im_sent);
        // A real sleep lets any background send run before checking that none happened.
        Thread.sleep(300);
        idle(0);
        assertNull(smsManager().getLastSentTextMessageParams());
        assertEquals(-1, smsType("Hello?"));
        assertEquals(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void drawingAndStickerGoOutAsMms() throws Exception {
        // The emoji tab shows the paint view. A drag draws on it, paint-send attaches the drawing,
        // and three seconds of looper time let the attachment finish before the send button is
        // checked.
        click(R.id.im_tab_emoji);
        stroke(activity.findViewById(R.id.view_fragment_paint), 20, 20, 120, 80);
        click(R.id.im_paint_sent);
        idle(3000);
        assertTrue(activity.findViewById(R.id.im_sent).isEnabled());
        click(R.id.im_sent);
        confirm("mms");
        waitFor(() -> smsManager().getLastSentMultimediaMessageParams() != null);
        View drawing = activity.findViewById(R.id.view_mms_paint);
        // The stored picture is as wide as the drawing view on screen, so the drawing is stored at
        // view size.
        assertEquals(drawing.getWidth(), outboxPicture().getWidth());

        smsManager().clearLastSentMultimediaMessageParams();
        ((MyViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(1);
        idle(500);
        RecyclerView stickers = activity.findViewById(R.id.recycler_view_icon);
        stickers.getChildAt(0).performClick();
        idle(0);
        confirm("sticker_mms");
        waitFor(() -> smsManager().getLastSentMultimediaMessageParams() != null);
        assertNotNull(outboxPicture());
    }

    private int mmsBox() {
        try (Cursor c = activity.getContentResolver().query(Uri.parse("content://mms"), new String[]{"msg_box"}, null, null, "_id DESC")) {
            // Box of the MMS with the highest _id, or -1 when the provider holds none.
            return c.moveToFirst() ? c.getInt(0) : -1;
        }
    }

    @Test
    public void pictureFromTheGalleryGoesOutAndTheSentIntentMovesItToSentOrFailed() throws Exception {
        // A 40 by 30 PNG in the cache dir serves as the gallery pick, handed back as the picker's
        // result.
        File png = new File(activity.getCacheDir(), "picked.png");
        try (OutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        int[] results = {Activity.RESULT_OK, SmsManager.MMS_ERROR_UNSPECIFIED};
        for (int i = 0; i < 2; i++) {
            // the second a second later: the app takes the newest MMS by its date, in seconds
            Thread.sleep(i * 1000);
            smsManager().clearLastSentMultimediaMessageParams();
            click(R.id.im_tab_camera);
            RecyclerView gallery = activity.findViewById(R.id.recycler_view_gallery);
            // The header item of the gallery starts an external picker for a result. That request
            // is answered with the file's URI, which attaches the picture.
            gallery.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_header_gallery).performClick();
            Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
            shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
            click(R.id.im_sent);
            confirm("mms");
            // Waits until the send is recorded and the screen shows the new MMS as outbox, before
            // checking the provider too.
            waitFor(() -> smsManager().getLastSentMultimediaMessageParams() != null && lastShown().type == Telephony.Mms.MESSAGE_BOX_OUTBOX);
            assertEquals(Telephony.Mms.MESSAGE_BOX_OUTBOX, mmsBox());
            // the library's APN prompt shows over the conversation
            assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

            // RESULT_OK must move the MMS to the sent box, MMS_ERROR_UNSPECIFIED to the failed
            // box, in the provider and on screen.
            smsManager().getLastSentMultimediaMessageParams().getSentIntent().send(results[i]);
            int box = i == 0 ? Telephony.Mms.MESSAGE_BOX_SENT : Telephony.Mms.MESSAGE_BOX_FAILED;
            waitFor(() -> mmsBox() == box && lastShown().type == box);
        }
    }

    @Test
    public void bigPainterReturnsItsDrawingToTheConversation() {
        click(R.id.im_tab_emoji);
        click(R.id.im_paint_top);
        // The top paint button starts ActivityBigPaint for a result. That activity is then built
        // from the same intent, since the shadow only records the start.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        Activity painter = Robolectric.buildActivity(ActivityBigPaint.class, started).setup().get();
        stroke(painter.findViewById(R.id.view_big_paint), 10, 10, 100, 120);
        // Done must finish the painter with RESULT_OK and a "data" extra naming a non-empty file
        // holding the drawing.
        painter.findViewById(R.id.im_big_paint_done).performClick();
        assertTrue(painter.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(painter).getResultCode());
        Intent result = shadowOf(painter).getResultIntent();
        assertTrue(new File(result.getStringExtra("data")).length() > 0);

        // Handing that result back to the conversation shows the picture area with the drawing.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, result);
        idle(0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_mms_image).getVisibility());
    }
}
