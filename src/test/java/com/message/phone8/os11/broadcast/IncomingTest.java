package com.message.phone8.os11.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.Telephony;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.providers.PhoneStores;
import com.google.android.mms.pdu_alt.EncodedStringValue;
import com.google.android.mms.pdu_alt.PduBody;
import com.google.android.mms.pdu_alt.PduComposer;
import com.google.android.mms.pdu_alt.PduHeaders;
import com.google.android.mms.pdu_alt.PduPart;
import com.google.android.mms.pdu_alt.SendReq;
import com.message.phone8.os11.R;
import com.message.phone8.os11.activity.MainActivity;
import com.message.phone8.os11.activity.ReplyActivity;
import com.message.phone8.os11.constant.Constant;
import com.message.phone8.os11.controller.RealmController;
import com.message.phone8.os11.fragment.FragmentContentMessage;
import com.message.phone8.os11.fragment.FragmentNewMessage;
import com.message.phone8.os11.fragment.FragmentReplyMessage;
import com.message.phone8.os11.manager.SharePreManager;
import com.message.phone8.os11.manager.SmsPhoneManager;
import com.message.phone8.os11.model.ItemMessage;
import com.message.phone8.os11.model.ItemThreadMessage;
import com.message.phone8.os11.service.ChildEventListener;
import com.otherlibrary.tiplibrary.AppPref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowTelephony;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import io.realm.RealmObject;
import io.realm.RealmResults;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = IncomingTest.ShadowWallpaper.class)
public class IncomingTest {
    private static final String NUMBER = "+15551234567";
    private static final String OWN = "+15559876543";
    private final Application app = RuntimeEnvironment.getApplication();
    private RealmController store;

    /** The SDK 35 wallpaper shadow does not load here; a plain blue wallpaper instead. */
    @Implements(WallpaperManager.class)
    public static class ShadowWallpaper {
        @Implementation
        protected Drawable getDrawable() {
            return new ColorDrawable(Color.BLUE);
        }
    }

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        PhoneStores.register();
        PhoneStores.contact("Alice", NUMBER);
        PhoneStores.sms("+15550000000", "older", 1000, 1, 1);
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(app.getPackageName());
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("us");
        // No app screen in front (the flag lives in a process-wide singleton other tests leave set).
        SharePreManager.getInstance(app).putIMessageRunning(false);
        // Nor a thread on screen (other tests leave their screens' static thread ids set).
        FragmentContentMessage.idThread = -1;
        FragmentNewMessage.idthread = -1;
        FragmentReplyMessage.threadId = -1;
        store = new RealmController(app);
        store.putListThreaMessage(SmsPhoneManager.threadMessage(app, false));
    }

    /** A GSM SMS-DELIVER PDU from an international number, UCS-2 text. */
    private static byte[] pdu(String number, String body) throws Exception {
        String digits = number.substring(1);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{0, 4, (byte) digits.length(), (byte) 0x91});
        digits += digits.length() % 2 == 1 ? "F" : "";
        for (int i = 0; i < digits.length(); i += 2) {
            out.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        }
        byte[] text = body.getBytes("UTF-16BE");
        out.write(new byte[]{0, 8, 0x52, 0x10, 0x10, 0x21, 0x43, 0x65, 0, (byte) text.length});
        out.write(text);
        return out.toByteArray();
    }

    /** The carrier's m-notification-ind (WAP-209): an MMS from number waits at location. */
    private static byte[] notificationInd(String number, String location) throws Exception {
        String from = number + "/TYPE=PLMN\0";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x8C, (byte) 0x82, (byte) 0x98, 'T', '1', 0, (byte) 0x8D, (byte) 0x92, (byte) 0x89, (byte) (from.length() + 1), (byte) 0x80});
        out.write(from.getBytes());
        out.write(new byte[]{(byte) 0x8A, (byte) 0x80, (byte) 0x8E, 2, 0x10, 0, (byte) 0x88, 5, (byte) 0x81, 3, 3, (byte) 0xF4, (byte) 0x80, (byte) 0x83});
        out.write((location + "\0").getBytes());
        return out.toByteArray();
    }

    /** The MMSC's m-retrieve-conf: the library's composer makes none, so a send-req it made, retyped. */
    private byte[] retrieveConf(String text, byte[] png) {
        SendReq pdu = new SendReq();
        pdu.setFrom(new EncodedStringValue(NUMBER));
        pdu.addTo(new EncodedStringValue(OWN));
        pdu.setDate(System.currentTimeMillis() / 1000);
        PduBody body = new PduBody();
        String[][] parts = {{"text/plain", "text.txt"}, {"image/png", "image.png"}};
        for (int i = 0; i < 2; i++) {
            PduPart part = new PduPart();
            part.setContentType(parts[i][0].getBytes());
            part.setContentLocation(parts[i][1].getBytes());
            part.setData(i == 0 ? text.getBytes() : png);
            body.addPart(part);
        }
        pdu.setBody(body);
        byte[] bytes = new PduComposer(app, pdu).make();
        bytes[1] = (byte) PduHeaders.MESSAGE_TYPE_RETRIEVE_CONF;
        return bytes;
    }

    private void deliver(String body) throws Exception {
        Intent intent = new Intent(Telephony.Sms.Intents.SMS_DELIVER_ACTION);
        intent.putExtra("pdus", new Object[]{pdu(NUMBER, body)});
        intent.putExtra("format", "3gpp");
        app.sendBroadcast(intent);
        ShadowLooper.idleMainLooper();
    }

    /** Live results load on the looper. */
    private static <E extends RealmObject> E first(RealmResults<E> results) {
        ShadowLooper.idleMainLooper();
        return results.get(0);
    }

    private ItemThreadMessage top() {
        return first(store.getAllThreadMessage());
    }

    /** The top thread of the app's list: Alice's, unread, with this message; COUNT_NOT_READ 1. */
    private ItemThreadMessage unreadOnTop(String body) {
        ItemThreadMessage thread = top();
        assertEquals("Alice", thread.name);
        assertEquals(0, thread.read);
        assertEquals(body, first(store.getAllMessageWithThreadId(thread.threadId)).body);
        assertEquals(1, AppPref.getPref(app).getInt(Constant.COUNT_NOT_READ, 0));
        return thread;
    }

    private List<View> overlays() {
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    private Notification notification() {
        List<Notification> all = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        return all.isEmpty() ? null : all.get(0);
    }

    /** The broadcast's ChildEventListener start, run as Android would. */
    private void startAlert() {
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ChildEventListener.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(ChildEventListener.class, started).create().startCommand(0, 1);
    }

    @Test
    public void incomingSmsIsStoredUnreadAndShowsThePopupThenTheNotification() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        deliver("Hi there");

        Cursor phone = app.getContentResolver().query(Uri.parse("content://sms/inbox"), null, "body = ?", new String[]{"Hi there"}, null);
        assertEquals(1, phone.getCount());
        ItemThreadMessage thread = unreadOnTop("Hi there");

        startAlert();
        View popup = overlays().get(0);
        assertTrue(popup.toString().contains("CustomLayoutReply"));
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertTrue(overlays().isEmpty());
        assertEquals("New message from Alice", notification().extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Hi there", notification().extras.getString(Notification.EXTRA_TEXT));

        // Its tap opens the thread in MainActivity, left in the background, and reads it; a message
        // there meanwhile is read, with no alert. Android hands a SINGLE_TOP tap to the stopped
        // MainActivity's onNewIntent; else CLEAR_TOP finishes it and creates another with the tap.
        Intent tap = shadowOf(notification().contentIntent).getSavedIntent();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup().pause().stop();
        ActivityController<MainActivity> main = home;
        if ((tap.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
            home.newIntent(tap).restart().resume();
        } else {
            home.destroy();
            main = Robolectric.buildActivity(MainActivity.class, tap).setup();
        }
        ShadowLooper.idleMainLooper();
        assertEquals(thread.threadId, FragmentContentMessage.idThread);
        assertEquals(1, top().read);
        shadowOf(app).clearStartedServices();
        deliver("Still there?");
        assertEquals(1, top().read);
        assertNull(shadowOf(app).getNextStartedService());
        main.pause().stop().destroy();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void incomingMmsIsDownloadedStoredUnreadAndShowsItsPictureAndText() throws Exception {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number(OWN);
        // The system hands a WAP push to the default SMS app's receiver by name.
        Intent push = new Intent(Telephony.Sms.Intents.WAP_PUSH_DELIVER_ACTION).setType("application/vnd.wap.mms-message").setClass(app, BroadcastMms.class);
        app.sendBroadcast(push.putExtra("data", notificationInd(NUMBER, "http://mmsc.test/mms1")));
        ShadowLooper.idleMainLooper();

        // The carrier downloads it into the file the library named and reports success.
        ShadowSmsManager.DownloadMultimediaMessageParams download = shadowOf(SmsManager.getDefault()).getLastDownloadedMultimediaMessageParams();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        try (OutputStream out = app.getContentResolver().openOutputStream(download.getContentUri())) {
            out.write(retrieveConf("Look at this", png.toByteArray()));
        }
        download.getDownloadedIntent().send(Activity.RESULT_OK);
        for (int i = 0; i < 100 && AppPref.getPref(app).getInt(Constant.COUNT_NOT_READ, 0) == 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }

        Cursor phone = app.getContentResolver().query(Uri.parse("content://mms/inbox"), null, null, null, null);
        assertEquals(1, phone.getCount());
        unreadOnTop("Look at this");

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        main.get().<ListView>findViewById(R.id.swipeMenuListView).performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        ListView content = main.get().findViewById(R.id.recycler_view_content_message);
        View row = content.getChildAt(content.getChildCount() - 1);
        assertEquals("Look at this", ((TextView) row.findViewById(R.id.tv_item_message)).getText().toString());
        ImageView picture = row.findViewById(R.id.img_item_message);
        assertEquals(8, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
        main.pause().stop().destroy();
    }

    @Test
    public void popupTapOpensTheQuickReplyWhichSendsBySms() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        deliver("Lunch?");
        startAlert();
        overlays().get(0).findViewById(R.id.rl_popup).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(top().threadId, open.getLongExtra("THREAD_ID", -1));

        ActivityController<ReplyActivity> reply = Robolectric.buildActivity(ReplyActivity.class, open).setup();
        ShadowLooper.idleMainLooper();
        assertEquals(1, top().read);
        ((EditText) reply.get().findViewById(R.id.edtTabText)).setText("Yes");
        reply.get().findViewById(R.id.im_sent).performClick();
        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        for (int i = 0; i < 50 && sms.getLastSentTextMessageParams() == null; i++) {
            Thread.sleep(100);
        }
        assertEquals(NUMBER, sms.getLastSentTextMessageParams().getDestinationAddress());
        assertEquals("Yes", sms.getLastSentTextMessageParams().getText());

        // A picture picked from the gallery header's picker tile comes back to the fragment.
        reply.get().findViewById(R.id.im_tab_camera).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        RecyclerView gallery = reply.get().findViewById(R.id.recycler_view_gallery);
        gallery.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_header_gallery).performClick();
        Intent picker = shadowOf(reply.get()).getNextStartedActivityForResult().intent;
        shadowOf(reply.get()).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/a.png")));
        assertEquals(View.VISIBLE, reply.get().findViewById(R.id.rl_mms_image).getVisibility());

        // While the quick reply shows the thread, a new message there is read at once, with no alert.
        deliver("Great");
        assertEquals(1, top().read);
        assertNull(shadowOf(app).getNextStartedService());
        // Once it is closed, the thread alerts again.
        reply.pause().stop().destroy();
        deliver("Bye");
        assertEquals(0, top().read);
        startAlert();
        // Nor does its screen follow the thread: a draft stored there later is no crash.
        ItemMessage draft = new ItemMessage();
        draft.id = 778;
        draft.threadId = top().threadId;
        draft.type = 3;
        draft.body = "Draft";
        store.putMessage(draft);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void renamedContactRenamesTheStoredThread() throws Exception {
        deliver("Hello");
        startAlert();
        ContentValues values = new ContentValues();
        values.put(ContactsContract.Contacts.DISPLAY_NAME, "Alice Smith");
        app.getContentResolver().update(ContactsContract.Contacts.CONTENT_URI, values, "display_name = ?", new String[]{"Alice"});
        assertEquals("Alice Smith", top().name);
    }
}
