/*
 * Test support that installs SMS/MMS and contacts content providers in Robolectric and inserts
 * rows through the application's ContentResolver. register must run before any insert, because
 * every helper writes through the authorities it installs. phone adds a SIM country and the
 * default SMS package on top of that. Each inserting helper returns the row id taken from the last
 * segment of the Uri the insert returns.
 */
package com.android.providers;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.Telephony;
import android.telephony.TelephonyManager;

import com.android.providers.contacts.ContactsProvider;
import com.android.providers.telephony.TelephonyProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephony;

import java.io.OutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part: registers the phone's SMS/MMS and contacts stand-ins with Robolectric, and
 * seeds them through the ContentResolver.
 */
public class PhoneStores {

    public static void register() {
        // One provider class serves all three authorities, listed with semicolons between them.
        Robolectric.setupContentProvider(TelephonyProvider.class, "sms;mms;mms-sms");
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
    }

    /** The stores registered, a US SIM, and this app as the default SMS app. */
    public static void phone() {
        Context app = RuntimeEnvironment.getApplication();
        register();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("us");
        // Code that asks which package is the default SMS app gets this app's package name.
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(app.getPackageName());
    }

    private static ContentResolver resolver() {
        return RuntimeEnvironment.getApplication().getContentResolver();
    }

    public static void contact(String name, String number) {
        ContentValues values = new ContentValues();
        values.put(ContactsContract.Contacts.DISPLAY_NAME, name);
        values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, number);
        // Name and number go into one row of the contacts table.
        resolver().insert(ContactsContract.Contacts.CONTENT_URI, values);
    }

    /** type 1 inbox, 2 sent; returns the message's _id. */
    public static long sms(String address, String body, long date, int type, int read) {
        ContentValues values = new ContentValues();
        values.put("address", address);
        values.put("body", body);
        values.put("date", date);
        values.put("type", type);
        values.put("read", read);
        // The sms date is stored as given, in milliseconds, unlike the mms date below. Parsing
        // fails with a NullPointerException if the provider returns no Uri.
        return Long.parseLong(resolver().insert(Uri.parse("content://sms"), values).getLastPathSegment());
    }

    /** An MMS in box 1 (inbox) or 2 (sent) with a text part and a PNG part; returns its _id. */
    public static long mms(String address, long date, int box, int read, String text, byte[] png) throws Exception {
        ContentValues values = new ContentValues();
        // Looks up the thread in the mms-sms provider, creating it if needed, so register must
        // already have run.
        values.put("thread_id", Telephony.Threads.getOrCreateThreadId(RuntimeEnvironment.getApplication(), address));
        // MMS dates are in seconds, and integer division drops the remainder, so 2500 ms becomes
        // 2.
        values.put("date", date / 1000);
        values.put("msg_box", box);
        values.put("read", read);
        // The message row is inserted first because its id names the addr and part tables below.
        String id = resolver().insert(Uri.parse("content://mms"), values).getLastPathSegment();
        values = new ContentValues();
        values.put("address", address);
        // Box 1 gets address type 137, and any other box gets 151.
        values.put("type", box == 1 ? 137 : 151);
        resolver().insert(Uri.parse("content://mms/" + id + "/addr"), values);
        values = new ContentValues();
        values.put("ct", "text/plain");
        values.put("text", text);
        resolver().insert(Uri.parse("content://mms/" + id + "/part"), values);
        values = new ContentValues();
        values.put("ct", "image/png");
        // The image part is inserted empty, and its bytes are then written through the part's Uri.
        // The stream is closed at the end of the block.
        try (OutputStream out = resolver().openOutputStream(resolver().insert(Uri.parse("content://mms/" + id + "/part"), values))) {
            out.write(png);
        }
        return Long.parseLong(id);
    }
}
