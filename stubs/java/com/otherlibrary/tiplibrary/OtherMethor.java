/* Stand-in for com.otherlibrary.tiplibrary: not served by any registry. */
package com.otherlibrary.tiplibrary;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class OtherMethor {
    /** Opens the privacy policy page in a browser. */
    public static void privacyPolicy(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
