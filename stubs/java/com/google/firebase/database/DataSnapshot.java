/* Stand-in for Firebase Realtime Database's DataSnapshot: not served by the registries here; one
   node of the local tree as read. */
package com.google.firebase.database;

import org.json.JSONObject;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public boolean hasChild(String path) {
        return child(path).value != null;
    }

    public DataSnapshot child(String path) {
        Object o = value;
        for (String k : path.split("/")) {
            o = o instanceof JSONObject ? ((JSONObject) o).opt(k) : null;
        }
        return new DataSnapshot(o);
    }

    public <T> T getValue(Class<T> valueType) {
        return valueType.cast(value);
    }
}
