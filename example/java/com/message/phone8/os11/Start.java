/*
 * Seeds the host's SMS and contact stores before the activity exists, so the launcher start sees
 * them on its first load, then drives MainActivity the way a launcher would. Background tasks are
 * made to run inline, and the main looper is idled after the launch and again after the optional
 * row tap, so queued and delayed work has run. Only after that is the window measured, laid out
 * and drawn to a bitmap at the display size. The `print` method then walks the visible view tree
 * depth-first, first for the activity window and then for any showing dialog.
 */
package com.message.phone8.os11;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.providers.PhoneStores;
import com.message.phone8.os11.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the host's part (the phone's SMS and contacts stores, seeded from -Dseed, its SIM
 * country, this app as the default SMS app), then App and MainActivity as the launcher starts
 * them; -Dopen=N then taps row N of the list (0 = newest) to open that conversation; prints the
 * texts on screen and saves a screenshot (-Dshot, default target/start.png).
 * Seed lines: "contact;name;number" or "sms;address;type 1 in 2 sent;read 0/1;minutes ago;body".
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The host's stores are set up first, before seed lines add to them and before the
        // activity reads them.
        PhoneStores.phone();
        String seed = System.getProperty("seed");
        if (seed != null) {
            for (String line : Files.readAllLines(Paths.get(seed))) {
                // A limit of 6 keeps any semicolons inside the body: "sms;555;1;0;30;hi; there"
                // gives f[5] = "hi; there". Lines whose first field is neither "contact" nor "sms"
                // are ignored.
                String[] f = line.split(";", 6);
                if (f[0].equals("contact")) {
                    PhoneStores.contact(f[1], f[2]);
                } else if (f[0].equals("sms")) {
                    // Minutes ago become an absolute time: 30 gives now minus 1,800,000 ms. The
                    // arguments go as address, body, date, type, then read flag.
                    PhoneStores.sms(f[1], f[5], System.currentTimeMillis() - Long.parseLong(f[4]) * 60000,
                            Integer.parseInt(f[2]), Integer.parseInt(f[3]));
                }
            }
        }
        // AsyncTasks run at once on the calling thread, so their results are already applied when
        // the looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // `setup()` takes the activity through create, start, resume and visible, as a real launch
        // would.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // Advances the paused main looper's clock by two seconds, running every message posted for
        // that span, delayed ones included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        String open = System.getProperty("open");
        if (open != null) {
            ListView list = activity.findViewById(R.id.swipeMenuListView);
            // The number from -Dopen is passed as the list position, with no row view and an id of
            // 0.
            list.performItemClick(null, Integer.parseInt(open), 0);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }

        View decor = activity.getWindow().getDecorView();
        // Pixel size follows the config qualifiers: 360dp by 640dp at xhdpi (density 2) gives 720
        // by 1280.
        int w = app.getResources().getDisplayMetrics().widthPixels, h = app.getResources().getDisplayMetrics().heightPixels;
        // EXACTLY specs make the decor fill the whole display, whatever its own layout params ask
        // for.
        decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // A relative path, including the default, is resolved against the working directory.
        File shot = new File(System.getProperty("shot", "target/start.png")).getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(shot)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        System.out.println("--- on screen");
        print(decor);
        // A dialog has its own window, outside the activity's decor, so it is printed from its own
        // decor view.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("--- dialog");
            print(dialog.getWindow().getDecorView());
        }
        System.out.println("--- screenshot: " + shot);
    }

    private static void print(View view) {
        // Skips views that are hidden themselves or through a parent, and views with no part
        // inside the visible area.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView) {
            TextView t = (TextView) view;
            // An empty text falls back to the hint, so empty fields print their placeholder
            // instead.
            CharSequence text = t.getText().length() > 0 ? t.getText() : t.getHint();
            if (text != null && text.length() > 0) {
                System.out.println(text);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
