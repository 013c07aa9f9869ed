/* Stand-in for Firebase Realtime Database: not served by the registries here; the tree is kept as
   JSON in the app's files folder and read afresh for each snapshot. */
package com.google.firebase.database;

import com.message.phone8.os11.App;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;
    private final File file = new File(App.getContext().getFilesDir(), "firebase_database.json");

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<String>());
    }

    private JSONObject read() throws Exception {
        if (!file.exists()) {
            return new JSONObject();
        }
        Scanner s = new Scanner(file, "UTF-8");
        String text = s.useDelimiter("\\A").next();
        s.close();
        return new JSONObject(text);
    }

    synchronized Object get(List<String> path) throws Exception {
        Object o = read();
        for (String k : path) {
            o = o instanceof JSONObject ? ((JSONObject) o).opt(k) : null;
        }
        return o;
    }

    /**
     * Each write reads and rewrites the whole tree file on the calling thread, whereas Firebase
     * applies writes locally and syncs them to the server in the background.
     */
    synchronized void put(List<String> path, Object value) throws Exception {
        JSONObject root = read(), o = root;
        for (String k : path.subList(0, path.size() - 1)) {
            JSONObject c = o.optJSONObject(k);
            if (c == null) {
                c = new JSONObject();
                o.put(k, c);
            }
            o = c;
        }
        o.put(path.get(path.size() - 1), value);
        FileOutputStream out = new FileOutputStream(file);
        out.write(root.toString().getBytes("UTF-8"));
        out.close();
    }
}
