/* Stand-in for Firebase Remote Config: not served by the registries here; the server is a JSON object
   of key -> string in the app's files folder, remote_config.json. */
package com.google.firebase.remoteconfig;

import android.content.res.XmlResourceParser;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.message.phone8.os11.App;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Scanner;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;
    private final Map<String, String> defaults = new HashMap<>();
    private Map<String, String> active = new HashMap<>(), fetched;
    private FirebaseRemoteConfigSettings settings;

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
    }

    /** Reads the key/value entries of a <defaultsMap> xml resource. */
    public void setDefaults(int resourceId) {
        XmlResourceParser p = App.getContext().getResources().getXml(resourceId);
        try {
            String key = null;
            for (int e = p.getEventType(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
                if (e == XmlPullParser.START_TAG && p.getName().equals("key")) {
                    key = p.nextText();
                } else if (e == XmlPullParser.START_TAG && p.getName().equals("value")) {
                    defaults.put(key, p.nextText());
                }
            }
        } catch (Exception e) {
            Log.w("FirebaseRemoteConfig", e);
        }
        p.close();
    }

    /** Succeeds when remote_config.json is there and parses; the values wait for activateFetched. */
    public Task<Void> fetch(long cacheExpirationSeconds) {
        // The cacheExpirationSeconds argument is ignored, so every call rereads the file. Firebase
        // instead keeps serving its cached values until they are that many seconds old.
        TaskCompletionSource<Void> t = new TaskCompletionSource<>();
        try {
            Scanner s = new Scanner(new File(App.getContext().getFilesDir(), "remote_config.json"), "UTF-8");
            JSONObject o = new JSONObject(s.useDelimiter("\\A").next());
            s.close();
            Map<String, String> m = new HashMap<>();
            for (Iterator<String> i = o.keys(); i.hasNext(); ) {
                String k = i.next();
                m.put(k, o.getString(k));
            }
            fetched = m;
            t.setResult(null);
        } catch (Exception e) {
            t.setException(e);
        }
        return t.getTask();
    }

    public boolean activateFetched() {
        if (fetched == null) {
            return false;
        }
        active = fetched;
        fetched = null;
        return true;
    }

    public String getString(String key) {
        String v = active.containsKey(key) ? active.get(key) : defaults.get(key);
        return v == null ? "" : v;
    }

    public boolean getBoolean(String key) {
        return getString(key).matches("(?i)1|true|t|yes|y|on");
    }
}
