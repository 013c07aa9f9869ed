/* Stand-in for the phone's SMS/MMS store (the platform's telephony provider: authorities sms, mms
   and mms-sms): Robolectric has none. SQLite in memory with the platform's tables and columns; MMS
   dates in seconds, part data in files; conversations computed from the messages. */
package com.android.providers.telephony;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Arrays;
import java.util.List;

public class TelephonyProvider extends ContentProvider {
    private static final List<String> BOXES = Arrays.asList("", "inbox", "sent", "draft", "outbox", "failed", "queued");
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase d) {
                d.execSQL("CREATE TABLE sms(_id INTEGER PRIMARY KEY, thread_id INTEGER, address TEXT, date INTEGER, date_sent INTEGER DEFAULT 0,"
                        + " read INTEGER DEFAULT 0, seen INTEGER DEFAULT 0, status INTEGER DEFAULT -1, type INTEGER, subject TEXT, body TEXT)");
                d.execSQL("CREATE TABLE pdu(_id INTEGER PRIMARY KEY, thread_id INTEGER, date INTEGER, date_sent INTEGER DEFAULT 0, msg_box INTEGER,"
                        + " read INTEGER DEFAULT 0, seen INTEGER DEFAULT 0, sub TEXT, sub_cs INTEGER, m_type INTEGER, m_id TEXT, tr_id TEXT, v INTEGER,"
                        + " ct_t TEXT, ct_l TEXT, ct_cls INTEGER, m_cls TEXT, exp INTEGER, m_size INTEGER, pri INTEGER, rr INTEGER, rpt_a INTEGER,"
                        + " d_rpt INTEGER, d_tm INTEGER, st INTEGER, read_status INTEGER, retr_st INTEGER, retr_txt TEXT, retr_txt_cs INTEGER,"
                        + " resp_txt TEXT, locked INTEGER DEFAULT 0, sub_id INTEGER DEFAULT -1, text_only INTEGER DEFAULT 0)");
                d.execSQL("CREATE TABLE part(_id INTEGER PRIMARY KEY, mid INTEGER, seq INTEGER DEFAULT 0, ct TEXT, name TEXT, chset INTEGER,"
                        + " cd TEXT, fn TEXT, cid TEXT, cl TEXT, text TEXT)");
                d.execSQL("CREATE TABLE addr(_id INTEGER PRIMARY KEY, msg_id INTEGER, address TEXT, type INTEGER, charset INTEGER)");
                d.execSQL("CREATE TABLE threads(_id INTEGER PRIMARY KEY, recipient_ids TEXT)");
                d.execSQL("CREATE TABLE canonical_addresses(_id INTEGER PRIMARY KEY, address TEXT)");
                d.execSQL("CREATE VIEW msgs AS SELECT thread_id, date, body AS snippet, read, 0 AS att FROM sms"
                        + " UNION ALL SELECT thread_id, date * 1000, sub, read, 1 FROM pdu");
                // Conversations offer only these columns, fewer than the platform's threads, and
                // they are computed from the messages on each query rather than stored.
                d.execSQL("CREATE VIEW conversations AS SELECT t._id AS _id, t.recipient_ids AS recipient_ids, MAX(m.date) AS date,"
                        + " m.snippet AS snippet, (SELECT MIN(read) FROM msgs WHERE thread_id = t._id) AS read,"
                        + " (SELECT MAX(att) FROM msgs WHERE thread_id = t._id) AS has_attachment,"
                        + " (SELECT COUNT(*) FROM msgs WHERE thread_id = t._id) AS message_count"
                        + " FROM threads t JOIN msgs m ON m.thread_id = t._id GROUP BY t._id");
            }

            @Override
            public void onUpgrade(SQLiteDatabase d, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
        return true;
    }

    /** {table, column, value}: the table a URI names and the condition its path adds (none for a box on writes). */
    private String[] target(Uri uri, boolean query) {
        List<String> s = uri.getPathSegments();
        String first = s.isEmpty() ? "" : s.get(0);
        String table = "sms".equals(uri.getAuthority()) ? "sms" : "pdu";
        if ("mms-sms".equals(uri.getAuthority())) {
            table = first.equals("canonical-address") ? "canonical_addresses" : "conversations";
        } else if (first.equals("part")) {
            table = "part";
        } else if (s.size() > 1 && !TextUtils.isDigitsOnly(s.get(1))) {
            return s.get(1).equals("part") ? new String[]{"part", "mid", first} : new String[]{"addr", "msg_id", first};
        } else if (s.size() == 1 && BOXES.indexOf(first) > 0) {
            return new String[]{table, query ? (table.equals("sms") ? "type" : "msg_box") : null, "" + BOXES.indexOf(first)};
        }
        String id = uri.getLastPathSegment();
        return id != null && TextUtils.isDigitsOnly(id) ? new String[]{table, "_id", id} : new String[]{table, null, null};
    }

    private static String where(String[] target, String selection) {
        return target[1] == null ? selection : target[1] + "=?" + (selection == null ? "" : " AND (" + selection + ")");
    }

    private static String[] args(String[] target, String[] args) {
        if (target[1] == null) {
            return args;
        }
        String[] all = new String[args == null ? 1 : args.length + 1];
        all[0] = target[2];
        if (args != null) {
            System.arraycopy(args, 0, all, 1, args.length);
        }
        return all;
    }

    /** The thread of one recipient, made on first use (numbers compared as the platform does). */
    private long threadId(String address) {
        long id = -1;
        try (Cursor c = db.rawQuery("SELECT _id, address FROM canonical_addresses", null)) {
            while (id < 0 && c.moveToNext()) {
                id = PhoneNumberUtils.compare(address, c.getString(1)) ? c.getLong(0) : -1;
            }
        }
        ContentValues values = new ContentValues();
        if (id < 0) {
            values.put("address", address);
            id = db.insert("canonical_addresses", null, values);
        }
        try (Cursor c = db.rawQuery("SELECT _id FROM threads WHERE recipient_ids=?", new String[]{"" + id})) {
            if (c.moveToFirst()) {
                return c.getLong(0);
            }
        }
        values.clear();
        values.put("recipient_ids", "" + id);
        return db.insert("threads", null, values);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (uri.getPathSegments().contains("threadID")) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id"});
            // Only the first recipient parameter is read, so a multi-recipient request gets a
            // one-person thread. The platform builds one thread from all the recipients given.
            cursor.addRow(new Object[]{threadId(uri.getQueryParameter("recipient"))});
            return cursor;
        }
        String[] t = target(uri, true);
        return db.query(t[0], projection, where(t, selection), args(t, selectionArgs), null, null,
                sortOrder == null && t[0].equals("conversations") ? "date DESC" : sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String[] t = target(uri, false);
        values = new ContentValues(values);
        if (t[0].equals("sms") || t[0].equals("pdu")) {
            String box = t[0].equals("sms") ? "type" : "msg_box";
            if (!values.containsKey(box)) {
                values.put(box, t[2] == null ? "1" : t[2]);
            }
            if (!values.containsKey("date")) {
                values.put("date", t[0].equals("sms") ? System.currentTimeMillis() : System.currentTimeMillis() / 1000);
            }
            if (!values.containsKey("thread_id")) {
                values.put("thread_id", threadId(values.getAsString("address")));
            }
        } else if (t[1] != null) {
            values.put(t[1], t[2]);
        }
        try (Cursor c = db.rawQuery("SELECT * FROM " + t[0] + " LIMIT 0", null)) {
            values.keySet().retainAll(Arrays.asList(c.getColumnNames()));
        }
        long id = db.insert(t[0], null, values);
        notifyChange(uri);
        return Uri.parse("content://" + uri.getAuthority() + (t[0].equals("part") ? "/part/" : "/") + id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String[] t = target(uri, false);
        int count = db.update(t[0], values, where(t, selection), args(t, selectionArgs));
        notifyChange(uri);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String[] t = target(uri, false);
        int count;
        if (t[0].equals("conversations")) {
            count = db.delete("sms", where(new String[]{"", "thread_id", t[2]}, selection), args(t, selectionArgs))
                    + db.delete("pdu", where(new String[]{"", "thread_id", t[2]}, selection), args(t, selectionArgs));
        } else {
            count = db.delete(t[0], where(t, selection), args(t, selectionArgs));
        }
        db.execSQL("DELETE FROM part WHERE mid NOT IN (SELECT _id FROM pdu)");
        db.execSQL("DELETE FROM addr WHERE msg_id NOT IN (SELECT _id FROM pdu)");
        notifyChange(uri);
        return count;
    }

    /** content://mms/part/<id>: the part's data, kept in a file. */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The file name comes from the part id, and no column of the part row is consulted. The
        // platform opens the file path stored in the part's data column.
        File file = new File(getContext().getDir("parts", Context.MODE_PRIVATE), "PART_" + uri.getLastPathSegment());
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public String getType(Uri uri) {
        // Always null here. The platform's SMS and MMS providers return a MIME type for their
        // URIs.
        return null;
    }

    private void notifyChange(Uri uri) {
        getContext().getContentResolver().notifyChange(uri, null);
    }
}
