/* Stand-in for the phone's contacts store (authority com.android.contacts): Robolectric has none.
   SQLite in memory, one number per contact, written through Contacts.CONTENT_URI (display_name,
   data1 = the number, photo_uri); read through Contacts, Phone and PhoneLookup as on a phone. */
package com.android.providers.contacts;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;

public class ContactsProvider extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase d) {
                d.execSQL("CREATE TABLE contacts(_id INTEGER PRIMARY KEY, display_name TEXT, data1 TEXT, photo_uri TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase d, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (!uri.getPathSegments().get(0).equals("phone_lookup")) {
            // Any URI other than phone_lookup reads the whole table with only the caller's
            // selection. An id or filter in the path is ignored, unlike the platform provider,
            // which applies it.
            return db.query("contacts", projection, selection, selectionArgs, null, null, sortOrder);
        }
        Cursor all = db.rawQuery("SELECT _id, display_name, data1 AS number, photo_uri FROM contacts", null);
        MatrixCursor found = new MatrixCursor(projection == null ? all.getColumnNames() : projection);
        while (all.moveToNext()) {
            if (PhoneNumberUtils.compare(uri.getLastPathSegment(), all.getString(2))) {
                MatrixCursor.RowBuilder row = found.newRow();
                for (String column : found.getColumnNames()) {
                    row.add(all.getString(all.getColumnIndexOrThrow(column)));
                }
            }
        }
        all.close();
        return found;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = db.insert("contacts", null, values);
        notifyChange();
        return ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = db.update("contacts", values, selection, selectionArgs);
        notifyChange();
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = db.delete("contacts", selection, selectionArgs);
        notifyChange();
        return count;
    }

    @Override
    public String getType(Uri uri) {
        // Always null here. The platform contacts provider returns a MIME type for the URIs it
        // serves.
        return null;
    }

    private void notifyChange() {
        getContext().getContentResolver().notifyChange(ContactsContract.Contacts.CONTENT_URI, null);
    }
}
