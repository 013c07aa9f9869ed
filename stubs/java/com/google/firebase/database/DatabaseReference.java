/* Stand-in for Firebase Realtime Database's DatabaseReference: not served by the registries here;
   a path into FirebaseDatabase's local tree. */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DatabaseReference {
    private final FirebaseDatabase db;
    private final List<String> path;

    DatabaseReference(FirebaseDatabase db, List<String> path) {
        this.db = db;
        this.path = path;
    }

    /**
     * Any characters are accepted and empty segments between slashes are dropped, whereas Firebase
     * throws DatabaseException for keys containing '.', '#', '$', '[' or ']'.
     */
    public DatabaseReference child(String pathString) {
        List<String> p = new ArrayList<>(path);
        for (String k : pathString.split("/")) {
            if (!k.isEmpty()) {
                p.add(k);
            }
        }
        return new DatabaseReference(db, p);
    }

    public Task<Void> setValue(Object value) {
        TaskCompletionSource<Void> t = new TaskCompletionSource<>();
        try {
            db.put(path, toJson(value));
            t.setResult(null);
        } catch (Exception e) {
            t.setException(e);
        }
        return t.getTask();
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        Runnable r;
        try {
            final DataSnapshot s = new DataSnapshot(db.get(path));
            r = () -> listener.onDataChange(s);
        } catch (Exception e) {
            r = () -> listener.onCancelled(new DatabaseError());
        }
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** Strings, numbers and booleans as they are; a Map by its entries; a bean by its getters. */
    private static Object toJson(Object v) throws Exception {
        if (v == null || v instanceof String || v instanceof Number || v instanceof Boolean) {
            return v;
        }
        JSONObject o = new JSONObject();
        if (v instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                o.put(String.valueOf(e.getKey()), toJson(e.getValue()));
            }
            return o;
        }
        // Only get-prefixed getters are read here, while Firebase's mapper also reads public
        // fields and is-prefixed boolean getters.
        for (Method m : v.getClass().getMethods()) {
            String n = m.getName();
            if (n.startsWith("get") && n.length() > 3 && m.getParameterTypes().length == 0
                    && m.getDeclaringClass() != Object.class) {
                o.put(Character.toLowerCase(n.charAt(3)) + n.substring(4), toJson(m.invoke(v)));
            }
        }
        return o;
    }
}
