/* Stand-in for company.librate.RateDialog: not served by any registry; asks the user to rate the
 * app on the store and remembers that they did. */
package company.librate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class RateDialog {
    private final Context context;
    private final boolean exit;
    private final SharedPreferences pref;

    /** exit: closing the dialog without rating finishes the activity (the back press at the root). */
    public RateDialog(Context context, String email, boolean exit) {
        this.context = context;
        this.exit = exit;
        pref = context.getSharedPreferences("librate", Context.MODE_PRIVATE);
    }

    public boolean isRate() {
        return pref.getBoolean("rated", false);
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setMessage("Enjoying the app? Please rate it on the store.")
                .setPositiveButton("Rate", (d, which) -> {
                    pref.edit().putBoolean("rated", true).apply();
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + context.getPackageName())));
                })
                .setNegativeButton(exit ? "Exit" : "Later", (d, which) -> {
                    if (exit) {
                        ((Activity) context).finish();
                    }
                })
                .show();
    }
}
