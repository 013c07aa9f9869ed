/* Stand-in for Realm (not served here): a small object store kept in the app's files folder. */
package io.realm;

import android.content.Context;

public class Realm {
    static Context context;

    public static void init(Context context) {
        Realm.context = context.getApplicationContext();
    }
}
