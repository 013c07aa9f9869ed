/* Stand-in for Realm (io.realm, not served here): the objects live in memory and are saved as JSON
   in the app's files folder on every commit, so they survive a restart. */
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public class Realm {
    static final ReentrantLock LOCK = new ReentrantLock();
    static final Gson GSON = new Gson();
    static final List<Realm> OPEN = new ArrayList<>();
    static Map<Class<?>, List<RealmObject>> tables = new HashMap<>();
    static volatile int version;
    static File file;

    final Handler handler;
    final List<RealmResults<?>> live = new ArrayList<>();

    public interface Transaction {
        void execute(Realm realm);
    }

    public static void init(Context context) {
        file = new File(context.getApplicationContext().getFilesDir(), "default.realm");
        tables = new HashMap<>();
        synchronized (OPEN) {
            OPEN.clear();
        }
        try (Reader in = new FileReader(file)) {
            for (Map.Entry<String, JsonElement> e : GSON.fromJson(in, JsonObject.class).entrySet()) {
                Class<?> type = Class.forName(e.getKey());
                for (JsonElement o : e.getValue().getAsJsonArray()) {
                    table(type).add((RealmObject) GSON.fromJson(o, type));
                }
            }
        } catch (Exception e) {
            // no store yet
        }
    }

    /**
     * A new instance bound to the calling thread: its live results notify on this thread's looper,
     * or on the main one.
     */
    public static Realm getDefaultInstance() {
        // Each call makes a new instance, whereas Realm hands back one reference-counted instance
        // per thread.
        Realm realm = new Realm();
        synchronized (OPEN) {
            OPEN.add(realm);
        }
        return realm;
    }

    private Realm() {
        Looper looper = Looper.myLooper();
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    static List<RealmObject> table(Class<?> type) {
        List<RealmObject> table = tables.get(type);
        if (table == null) {
            tables.put(type, table = new ArrayList<>());
        }
        return table;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> type) {
        return new RealmQuery<>(this, type);
    }

    /**
     * Runs the writes under the store's lock, saves the store, then brings the live results up to
     * date.
     */
    public void executeTransaction(Transaction transaction) {
        // When the transaction throws, changes it already made to the in-memory tables stay in
        // place, whereas Realm cancels the transaction and rolls them back.
        LOCK.lock();
        try {
            transaction.execute(this);
            JsonObject all = new JsonObject();
            for (Map.Entry<Class<?>, List<RealmObject>> e : tables.entrySet()) {
                all.add(e.getKey().getName(), GSON.toJsonTree(e.getValue()));
            }
            try (Writer out = new FileWriter(file)) {
                GSON.toJson(all, out);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            version++;
        } finally {
            LOCK.unlock();
        }
        List<Realm> open;
        synchronized (OPEN) {
            open = new ArrayList<>(OPEN);
        }
        for (Realm realm : open) {
            for (RealmResults<?> results : realm.results()) {
                if (realm.handler.getLooper() == Looper.myLooper()) {
                    results.load();
                }
                results.deliver();
            }
        }
    }

    /** Stores a copy of the object and returns the stored one. */
    @SuppressWarnings("unchecked")
    public <E extends RealmObject> E copyToRealm(E object) {
        // This runs without any check for an open transaction, whereas Realm throws
        // IllegalStateException when an object is written outside one.
        E copy = (E) GSON.fromJson(GSON.toJsonTree(object), object.getClass());
        table(object.getClass()).add(copy);
        return copy;
    }

    public void delete(Class<? extends RealmObject> type) {
        table(type).clear();
    }

    synchronized List<RealmResults<?>> results() {
        return new ArrayList<>(live);
    }

    synchronized void watch(RealmResults<?> results) {
        if (!results.watched) {
            results.watched = true;
            live.add(results);
        }
    }

    public void close() {
        synchronized (OPEN) {
            OPEN.remove(this);
        }
    }

    boolean isOpen() {
        synchronized (OPEN) {
            return OPEN.contains(this);
        }
    }
}
