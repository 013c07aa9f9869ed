package com.message.phone8.os11.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.android.providers.PhoneStores;
import com.message.phone8.os11.R;
import com.message.phone8.os11.activity.ActivityBigPaint;
import com.message.phone8.os11.adapter.PagerStickerAdapter;
import com.message.phone8.os11.controller.RealmController;
import com.message.phone8.os11.controller.SmsController;
import com.message.phone8.os11.model.ItemMessage;
import com.message.phone8.os11.paint.MyPaint;
import com.message.phone8.os11.paint.PointPaint;
import com.message.phone8.os11.utils.MmsUtils;
import com.message.phone8.os11.utils.SoundAndImageUtils;
import com.message.phone8.os11.view.MyViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowTelephony;

import io.realm.RealmResults;

import java.io.File;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.function.BooleanSupplier;

/**
 * The sending parts on a phone with one SIM, this app as the default SMS app and an MMS access
 * point: SmsController with the sent receiver, the paint and sticker pager, the big painter.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SendPartsTest {
    private static final String ANNA = "+12025550101";
    private Context app;

    /** Hosts the pager as the conversation screens do. */
    public static class Host extends FragmentActivity implements FragmentSticker.OnListenerSticker {
        String sticker;

        @Override
        public void onClickItemSticker(String icon) {
            sticker = icon;
        }
    }

    @Before
    public void phone() {
        app = RuntimeEnvironment.getApplication();
        PhoneStores.register();
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(app.getPackageName());
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("mmsc_url", "http://mmsc.test/mms").commit();
        MmsUtils.get(app, true);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private static ShadowSmsManager smsManager() {
        return shadowOf(SmsManager.getDefault());
    }

    private static void stroke(View view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    private void send(ItemMessage message) {
        message.date = System.currentTimeMillis();
        message.id = message.date;
        message.threadId = 1;
        SmsController.sentMessage(app, message, new ArrayList<>(Collections.singletonList(ANNA)), 1L, "", "");
    }

    private static ItemMessage last(RealmResults<ItemMessage> messages) {
        idle(0);
        return messages.get(messages.size() - 1);
    }

    /** A column of the phone store's SMS with that body. */
    private long sms(String body, String column) {
        try (Cursor c = app.getContentResolver().query(Uri.parse("content://sms"), new String[]{column}, "body=?", new String[]{body}, null)) {
            return c.moveToFirst() ? c.getLong(0) : -1;
        }
    }

    /** The picture of the newest outbox MMS in the phone's store. */
    private Bitmap outboxPicture() throws Exception {
        try (Cursor c = app.getContentResolver().query(Uri.parse("content://mms/outbox"), new String[]{"_id"}, null, null, "_id DESC")) {
            c.moveToFirst();
            try (Cursor p = app.getContentResolver().query(Uri.parse("content://mms/" + c.getLong(0) + "/part"), new String[]{"_id"}, "ct LIKE 'image/%'", null, null)) {
                p.moveToFirst();
                try (InputStream in = app.getContentResolver().openInputStream(Uri.parse("content://mms/part/" + p.getLong(0)))) {
                    return BitmapFactory.decodeStream(in);
                }
            }
        }
    }

    @Test
    public void textGoesOutAndTheSentIntentMovesItToSentOrFailed() throws Exception {
        String[] bodies = {"See you at noon", "Are you there?"};
        int[] results = {Activity.RESULT_OK, SmsManager.RESULT_ERROR_GENERIC_FAILURE};
        RealmController realm = new RealmController(app);
        for (int i = 0; i < 2; i++) {
            smsManager().clearLastSentTextMessageParams();
            ItemMessage message = new ItemMessage();
            message.body = bodies[i];
            send(message);
            waitFor(() -> smsManager().getLastSentTextMessageParams() != null);
            ShadowSmsManager.TextSmsParams sent = smsManager().getLastSentTextMessageParams();
            assertEquals(ANNA, sent.getDestinationAddress());
            assertEquals(bodies[i], sent.getText());
            idle(0);
            assertEquals(4, sms(bodies[i], "type"));
            long threadId = sms(bodies[i], "thread_id");
            assertEquals(bodies[i], last(realm.getAllMessageWithThreadId(threadId)).body);

            sent.getSentIntent().send(results[i]);
            idle(0);
            assertEquals(i == 0 ? 2 : 5, sms(bodies[i], "type"));
            assertEquals(i == 0 ? 2 : 5, last(realm.getAllMessageWithThreadId(threadId)).type);
        }
    }

    @Test
    public void drawingAndStickerFromThePagerGoOutAsMms() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        MyViewPager pager = new MyViewPager(host, null);
        pager.setId(R.id.view_pager);
        host.setContentView(pager, new FrameLayout.LayoutParams(600, 600));
        ArrayList<Boolean> touches = new ArrayList<>();
        ArrayList<ArrayList<PointPaint>> drawings = new ArrayList<>();
        pager.setAdapter(new PagerStickerAdapter(host.getSupportFragmentManager(), 1, new FragmentPaint.SentMedia() {
            @Override
            public void sentMedia(ArrayList<PointPaint> arrPointPaint, int ID) {
                drawings.add(arrPointPaint);
            }

            @Override
            public void sentImage(Uri uri) {
            }

            @Override
            public void setTouch(boolean touch) {
                touches.add(touch);
                pager.setPagingEnabled(touch);
            }
        }, 1111));
        idle(100);
        stroke(host.findViewById(R.id.view_fragment_paint), 20, 20, 120, 80);
        assertEquals("[false, true]", touches.toString());
        host.findViewById(R.id.im_paint_sent).performClick();
        assertEquals(2, drawings.get(0).size());
        assertEquals(View.VISIBLE, host.findViewById(R.id.im_paint_top).getVisibility());

        // the conversation's preview replays the drawing, then sends its picture
        MyPaint preview = new MyPaint(host, null);
        preview.setTouchActive(false);
        ((FrameLayout) pager.getParent()).addView(preview, new FrameLayout.LayoutParams(150, 150));
        idle(10);
        boolean[] ended = {false};
        preview.setArrPointPaint(drawings.get(0));
        preview.paintImage(0, () -> ended[0] = true);
        idle(2000);
        assertTrue(ended[0]);
        ItemMessage drawing = new ItemMessage();
        drawing.body = "";
        drawing.typeMMS = 1;
        drawing.dataMMS = SoundAndImageUtils.bitmapToByte(SoundAndImageUtils.getBitmapFromView(preview));
        send(drawing);
        waitFor(() -> smsManager().getLastSentMultimediaMessageParams() != null);
        assertEquals(150, outboxPicture().getWidth());

        pager.setCurrentItem(1);
        idle(500);
        RecyclerView stickers = host.findViewById(R.id.recycler_view_icon);
        stickers.getChildAt(0).performClick();
        assertEquals("file:///android_asset/sticker_six/1.png", host.sticker);
    }

    @Test
    public void bigPainterReturnsTheSavedDrawing() {
        Activity painter = Robolectric.buildActivity(ActivityBigPaint.class, new Intent().putExtra("THREAD_ID", 7L)).setup().get();
        stroke(painter.findViewById(R.id.view_big_paint), 10, 10, 100, 120);
        painter.findViewById(R.id.im_big_paint_done).performClick();
        assertTrue(painter.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(painter).getResultCode());
        assertTrue(new File(shadowOf(painter).getResultIntent().getStringExtra("data")).length() > 0);
    }
}
