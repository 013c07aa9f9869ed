/*
 * Drives the login activity, the message sender and the push service in Robolectric. It then
 * checks what they left in the Realm store through RealmController, in the Firebase database
 * through read, and in preferences, toasts and started activities or services. Every test starts
 * from setUp, which installs the phone providers and sets the country code +84, so a local number
 * such as 0912345678 becomes ME. Asynchronous work is flushed by idling the main looper. Sends
 * that finish later are awaited by polling with short sleeps.
 */
package com.message.phone8.os11.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.android.providers.PhoneStores;
import com.facebook.AccessToken;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.message.phone8.os11.App;
import com.message.phone8.os11.R;
import com.message.phone8.os11.constant.Constant;
import com.message.phone8.os11.controller.RealmController;
import com.message.phone8.os11.controller.SmsController;
import com.message.phone8.os11.dialog.NotResigterDialogBlur;
import com.message.phone8.os11.fragment.FragmentEnterNumber;
import com.message.phone8.os11.fragment.FragmentVerifyCode;
import com.message.phone8.os11.manager.SharePreManager;
import com.message.phone8.os11.model.ItemMessage;
import com.message.phone8.os11.model.ItemThreadMessage;
import com.message.phone8.os11.service.ChildEventListener;
import com.message.phone8.os11.service.MyFirebaseInstanceIDService;
import com.message.phone8.os11.service.MyFirebaseMessagingService;
import com.otherlibrary.tiplibrary.AppPref;

import org.json.JSONObject;
import org.junit.Before;
import io.realm.Realm;
import io.realm.RealmResults;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/** Issue 13: account sign-up and sign-in, app-to-app text, incoming push. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * The same numbers in international form; ME is what 0912345678 becomes under +84.
     */
    private static final String ME = "+84912345678", YOU = "+84987654321", OTHER = "+84911111111";

    @Before
    public void setUp() {
        PhoneStores.register();
        // Must be set before the activities and services read any number given in local form.
        SharePreManager.getInstance(App.getContext()).putCountryCodeWithPlus("+84");
    }

    private static DataSnapshot read(String path) {
        // A one-element array lets the anonymous listener hand the snapshot back.
        DataSnapshot[] s = new DataSnapshot[1];
        FirebaseDatabase.getInstance().getReference().child(path).addListenerForSingleValueEvent(new ValueEventListener() {
            public void onDataChange(DataSnapshot snapshot) {
                s[0] = snapshot;
            }

            public void onCancelled(DatabaseError error) {
            }
        });
        // Runs the listener's delivery. The result stays null if onDataChange was never called.
        ShadowLooper.idleMainLooper();
        return s[0];
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        // Idles so that work posted by the click, such as fragment changes and toasts, has
        // happened before the caller checks.
        a.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The code last sent by the phone verification. */
    private static String code() {
        // Needs at least one log under this tag, otherwise get(-1) throws.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("PhoneAuthProvider");
        String msg = logs.get(logs.size() - 1).msg;
        // The code is the last six characters of the newest message, so "...654321" gives
        // "654321".
        return msg.substring(msg.length() - 6);
    }

    /** A Facebook login with no number on record enters ME and its code, up to the tap on next. */
    private static LoginAppActivity facebookNumber(final String id) {
        // Set before the activity is built. The token is "token-" plus the id, the same form the
        // tests pass to FacebookAuthProvider.
        LoginAppActivity.tokenFB = new AccessToken() {
            public String getUserId() {
                return id;
            }

            public String getToken() {
                return "token-" + id;
            }
        };
        LoginAppActivity a = Robolectric.buildActivity(LoginAppActivity.class).setup().get();
        // Opens the number screen in its Facebook mode. The looper idle lets the transaction
        // commit before its views are looked up.
        a.addFragmentAnimation(FragmentEnterNumber.newInstance(FragmentVerifyCode.TYPE_FACEBOOK), "ENTER_NUMBER");
        ShadowLooper.idleMainLooper();
        type(a, R.id.edt_enter_number, "0912345678");
        // The tap sends the code, whose log code() then reads.
        click(a, R.id.btn_enter_next);
        type(a, R.id.edt_input_code, code());
        return a;
    }

    @Test
    public void facebookLinkFailureShows() {
        // Links token-taken to another account first, so the same credential presented by
        // facebookNumber("taken") is already in use.
        FirebaseAuth.getInstance().signInWithCredential(FacebookAuthProvider.getCredential("token-other"));
        FirebaseAuth.getInstance().getCurrentUser().linkWithCredential(FacebookAuthProvider.getCredential("token-taken"));
        LoginAppActivity a = facebookNumber("taken");
        click(a, R.id.btn_next_code);
        ShadowLooper.idleMainLooper();
        assertEquals(a.getString(R.string.login_failure), ShadowToast.getTextOfLatestToast());
        // The failed link must leave no record under ME's number.
        assertNull(read("users/" + ME).getValue(Object.class));
    }

    @Test
    public void signUpThenSignInWithPassword() {
        // Starting the service stores the device token in preferences, and the sign-up later
        // writes that token into the user record.
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().startCommand(0, 1);
        String token = AppPref.getPref(App.getContext()).getString(Constant.KEY_TOKEN, "");
        assertEquals(FirebaseInstanceId.getInstance().getToken(), token);

        LoginAppActivity a = Robolectric.buildActivity(LoginAppActivity.class).setup().get();
        // Switches to the sign-up form.
        click(a, R.id.layout_sign_up);
        type(a, R.id.edt_create_number, "0912345678");
        // A three-character password is refused with a dialog tagged "Null".
        type(a, R.id.edt_create_pass, "123");
        click(a, R.id.btn_create_next);
        NotResigterDialogBlur dialog = (NotResigterDialogBlur) a.getSupportFragmentManager().findFragmentByTag("Null");
        assertEquals(a.getString(R.string.your_setpass_must),
                ((TextView) dialog.getDialog().findViewById(R.id.txt_not)).getText().toString());
        dialog.dismiss();
        type(a, R.id.edt_create_pass, "secret1");
        click(a, R.id.btn_create_next);
        // The code screen shows the number in international form.
        assertEquals(ME, ((TextView) a.findViewById(R.id.txt_numberphone)).getText().toString());

        String code = code();
        // Seven digits, so the check fails and the failure toast appears.
        type(a, R.id.edt_input_code, code + "0");
        click(a, R.id.btn_next_code);
        assertEquals(a.getString(R.string.login_failure), ShadowToast.getTextOfLatestToast());
        type(a, R.id.edt_input_code, code);
        click(a, R.id.btn_next_code);
        DataSnapshot user = read("users/" + ME);
        // The user record holds the device token, a password that is not stored as plain text, and
        // an id for the phone number.
        assertEquals(token, user.child("token").getValue(String.class));
        String kept = user.child("passWord").getValue(String.class);
        assertNotNull(kept);
        assertFalse(kept.contains("secret1"));
        assertNotNull(user.child("idPhoneNumber").getValue(String.class));
        // A saved number and a finishing activity mark a completed sign-up.
        assertEquals(ME, SharePreManager.getInstance(App.getContext()).getMyNumberPhone());
        assertTrue(a.isFinishing());

        // Cleared so the next assertion can tell whether a failed sign-in saves anything.
        SharePreManager.getInstance(App.getContext()).putMyNumberPhone("");
        LoginAppActivity b = Robolectric.buildActivity(LoginAppActivity.class).setup().get();
        type(b, R.id.edt_input_number, "0912345678");
        type(b, R.id.edt_input_pass, "secret2");
        click(b, R.id.btn_sign_in);
        // A wrong password shows this toast and leaves the saved number empty.
        assertEquals(b.getString(R.string.numerphone_or_password), ShadowToast.getTextOfLatestToast());
        assertEquals("", SharePreManager.getInstance(App.getContext()).getMyNumberPhone());
        type(b, R.id.edt_input_pass, "secret1");
        click(b, R.id.btn_sign_in);
        assertEquals(ME, SharePreManager.getInstance(App.getContext()).getMyNumberPhone());
        // The right password saves the number and starts MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(b).getNextStartedActivity().getComponent().getClassName());
        assertTrue(b.isFinishing());
    }

    /** Realm instances opened and not yet closed (the stand-in's list; Realm's own count needs a configuration). */
    private static int openRealms() throws Exception {
        // Reflection reads Realm's static OPEN list; its size is the number of instances opened
        // and not yet closed.
        Field open = Realm.class.getDeclaredField("OPEN");
        open.setAccessible(true);
        return ((List<?>) open.get(null)).size();
    }

    @Test
    public void textToARegisteredNumberIsWrittenAndMarkedSent() throws Exception {
        // A token under YOU's user record makes YOU a registered number for the sender.
        FirebaseDatabase.getInstance().getReference().child("users/" + YOU + "/token").setValue("t");
        SharePreManager.getInstance(App.getContext()).putMyNumberPhone(ME);
        RealmController rc = new RealmController(App.getContext());
        ItemThreadMessage thread = new ItemThreadMessage();
        thread.threadId = 7;
        thread.number = YOU;
        rc.putThreadMessage(thread);
        ItemMessage m = new ItemMessage();
        m.body = "Hi over the app";
        m.date = System.currentTimeMillis();
        // The message id equals its date, and the database record is keyed by that date too, as
        // the read below shows.
        m.id = m.date;
        m.threadId = 7;
        // Type 4 is the plain text kind, the same value the text pushes use.
        m.typeMMS = 4;
        ArrayList<String> numbers = new ArrayList<>();
        numbers.add(YOU);
        // Counted right before the send, after rc has opened its own instance.
        int open = openRealms();
        SmsController.sentMessage(App.getContext(), m, numbers, 1L, "t", "");

        // Polls for up to five seconds (50 rounds of 100 ms) until the stored message exists and
        // its type is 2. Each round idles the looper so posted results are applied.
        for (int i = 0; i < 50 && (rc.getItemContentMessage(m.id, -1) == null || rc.getItemContentMessage(m.id, -1).type != 2); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(2, rc.getItemContentMessage(m.id, -1).type);
        // the send closes the store it opened
        assertEquals(open, openRealms());
        // The sent record sits under messages/ at the message date and carries both numbers and
        // the body.
        DataSnapshot sent = read("messages/" + m.date);
        assertEquals(ME, sent.child("myNumber").getValue(String.class));
        assertEquals(YOU, sent.child("youNumber").getValue(String.class));
        assertEquals("Hi over the app", sent.child("contentMessage").getValue(String.class));
    }

    private MyFirebaseMessagingService service;

    /**
     * All extras are strings, the date included, and bubble is always empty.
     */
    private static Intent push(String you, String from, String text, long date, String type, String dataMMS) {
        return new Intent().putExtra("youNumber", you).putExtra("myNumber", from).putExtra("content", text)
                .putExtra("date", "" + date).putExtra("typeMessage", type).putExtra("dataMMS", dataMMS).putExtra("bubble", "");
    }

    /**
     * The test must have set the service field before this runs.
     */
    private void push(String you, String from, String text, long date) {
        service.handleIntent(push(you, from, text, date, "4", ""));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void pushIsStoredInItsThread() {
        SharePreManager.getInstance(App.getContext()).putMyNumberPhone(ME);
        RealmController rc = new RealmController(App.getContext());
        service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // A push addressed to another number is dropped, so YOU still has no thread (-1).
        push("+84900000000", YOU, "Not for me", 1000L);
        assertEquals(-1, rc.getThreadId(YOU));

        push(ME, YOU, "Hello", 2000L);
        long threadId = rc.getThreadId(YOU);
        assertNotEquals(-1, threadId);
        ItemThreadMessage thread = rc.itemThreadMessage(threadId);
        assertEquals("Hello", thread.body);
        assertEquals(0, thread.read);
        // The push also starts ChildEventListener with the message's id, which is the push date
        // 2000.
        Intent alert = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ChildEventListener.class.getName(), alert.getComponent().getClassName());
        assertEquals(2000L, alert.getLongExtra("KEY_SMS_ID", 0));
        assertEquals(threadId, rc.getItemContentMessage(2000L, -1).threadId);

        // The local form of YOU's number, read with +84, lands in the same thread.
        push(ME, "0987654321", "Again", 3000L);
        assertEquals(threadId, rc.getThreadId(YOU));
        ItemMessage again = rc.getItemContentMessage(3000L, -1);
        assertEquals(threadId, again.threadId);
        assertEquals("Again", again.body);
        // Type 1 marks a received message.
        assertEquals(1, again.type);
        assertEquals("Again", rc.itemThreadMessage(threadId).body);

        push("+84900000000", YOU, "Not for me", 4000L);
        // Only the two pushes to ME, at 2000 and 3000, are in the thread; the last misaddressed
        // push is not.
        RealmResults<ItemMessage> messages = rc.getAllMessageWithThreadId(threadId);
        ShadowLooper.idleMainLooper();
        assertEquals(2, messages.size());
    }

    @Test
    public void pushesInQuickSuccessionAreEachStored() {
        SharePreManager.getInstance(App.getContext()).putMyNumberPhone(ME);
        RealmController rc = new RealmController(App.getContext());
        service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // Two pushes are handled back to back with a single idle after them, and each must still
        // be stored under its own date.
        service.handleIntent(push(ME, YOU, "One", 5000L, "4", ""));
        service.handleIntent(push(ME, YOU, "Two", 6000L, "4", ""));
        ShadowLooper.idleMainLooper();
        assertEquals("One", rc.getItemContentMessage(5000L, -1).body);
        assertEquals("Two", rc.getItemContentMessage(6000L, -1).body);
    }

    @Test
    public void pictureFromANewSenderIsStoredInANewThread() throws Exception {
        SharePreManager.getInstance(App.getContext()).putMyNumberPhone(ME);
        RealmController rc = new RealmController(App.getContext());
        service = Robolectric.setupService(MyFirebaseMessagingService.class);
        File picture = new File(App.getContext().getFilesDir(), "picture.jpg");
        // Three known bytes, so the stored picture data can be compared exactly.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{1, 2, 3});
        }
        // Type 5 carries the picture as a file Uri in dataMMS, with empty text.
        service.handleIntent(push(ME, YOU, "", 7000L, "5", Uri.fromFile(picture).toString()));
        ShadowLooper.idleMainLooper();
        long threadId = rc.getThreadId(YOU);
        assertNotEquals(-1, threadId);
        assertEquals(threadId, rc.getItemContentMessage(7000L, -1).threadId);
        // The stored message holds the file's bytes.
        assertArrayEquals(new byte[]{1, 2, 3}, rc.getItemContentMessage(7000L, -1).dataMMS);
    }

    /** The records written to messages/ for this number from this date on, by their type. */
    private static Map<Integer, String> sentTo(String number, long since) throws Exception {
        // An empty or missing messages node gives an empty iterator, so the loop never touches the
        // null object.
        JSONObject all = read("messages").getValue(JSONObject.class);
        Map<Integer, String> records = new HashMap<>();
        for (Iterator<String> keys = all == null ? new JSONObject().keys() : all.keys(); keys.hasNext(); ) {
            JSONObject record = all.getJSONObject(keys.next());
            // Keeps the records for this number from the given date on. A later record of the same
            // type overwrites an earlier one in the map.
            if (number.equals(record.optString("youNumber")) && record.getLong("date") >= since) {
                // Type 5 records keep their picture in dataMMS; other types keep their text in
                // contentMessage.
                records.put(record.getInt("typeMessage"), record.getInt("typeMessage") == 5 ? record.getString("dataMMS") : record.getString("contentMessage"));
            }
        }
        return records;
    }

    private static ItemMessage picture(String text) {
        ItemMessage m = new ItemMessage();
        m.body = text;
        m.date = System.currentTimeMillis();
        m.id = m.date;
        m.threadId = 7;
        // Type 5 with three bytes of picture data; thread 7 and an id equal to the date, as in the
        // text test.
        m.typeMMS = 5;
        m.dataMMS = new byte[]{1, 2, 3};
        return m;
    }

    @Test
    public void pictureWithTextGoesToEachNumberAsPictureAndText() throws Exception {
        SharePreManager.getInstance(App.getContext()).putMyNumberPhone(ME);
        ItemMessage m = picture("Look at this");
        ArrayList<String> numbers = new ArrayList<>();
        numbers.add(YOU);
        numbers.add(OTHER);
        SmsController.sentMessage(App.getContext(), m, numbers, 1L, "t", "");

        // the second number six seconds after the first
        for (int i = 0; i < 100 && sentTo(OTHER, m.date).size() < 2; i++) {
            // Up to 100 rounds of 100 ms, ten seconds in all, until OTHER has both a type 4 and a
            // type 5 record.
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        Map<Integer, String> records = sentTo(OTHER, m.date);
        // A picture with text goes out as two records: the text as type 4 and the picture as type
        // 5.
        assertEquals("Look at this", records.get(4));
        // String.valueOf turns a missing record into "null", so the assertion fails instead of
        // throwing.
        assertTrue(String.valueOf(records.get(5)).endsWith(".jpg"));
    }

    @Test
    public void pictureThatFailsToUploadIsMarkedFailed() throws Exception {
        SharePreManager.getInstance(App.getContext()).putMyNumberPhone(ME);
        RealmController rc = new RealmController(App.getContext());
        // the upload cannot be stored: a file stands where the storage folder goes
        assertTrue(new File(App.getContext().getFilesDir(), "firebase_storage").createNewFile());
        ItemMessage m = picture("");
        ArrayList<String> numbers = new ArrayList<>();
        numbers.add(YOU);
        SmsController.sentMessage(App.getContext(), m, numbers, 1L, "t", "");

        // Waits while the message is not stored yet or still has type 4.
        for (int i = 0; i < 50 && (rc.getItemContentMessage(m.id, -1) == null || rc.getItemContentMessage(m.id, -1).type == 4); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        // After the failed upload the stored message must have type 5.
        assertEquals(5, rc.getItemContentMessage(m.id, -1).type);
    }
}
