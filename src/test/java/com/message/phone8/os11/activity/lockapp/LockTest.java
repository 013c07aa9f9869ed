/*
 * Drives the app's lock screens under Robolectric and checks what they store and how they finish.
 * The helpers start an activity with at most one extra, tap pin-pad keys by their labels, draw
 * patterns by sending touches to the pattern view, and then advance the main looper so that posted
 * UI reactions run. The screens and the tests share state through AppPref under "TYPE_LOCK" and
 * "PINCODE_LOCK". A test that needs an existing lock writes those keys before it starts the
 * activity, so the screen finds them when it is created.
 */
package com.message.phone8.os11.activity.lockapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.andrognito.patternlockview.PatternLockView;
import com.message.phone8.os11.App;
import com.message.phone8.os11.R;
import com.otherlibrary.tiplibrary.AppPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LockTest {
    /**
     * Preferences handle: read back to see what a setup screen stored, or written before a lock
     * screen starts so that it finds a lock already set.
     */
    private final AppPref pref = AppPref.getPref(App.getContext());

    /**
     * Only an Integer or Boolean value becomes an extra. Any other value, including the null
     * passed for "no extra", adds nothing, so key may be null then. setup() drives the activity
     * through to resumed and visible before it is returned.
     */
    private static <T extends Activity> T start(Class<T> c, String key, Object value) {
        Intent intent = new Intent(App.getContext(), c);
        if (value instanceof Integer) intent.putExtra(key, (Integer) value);
        if (value instanceof Boolean) intent.putExtra(key, (Boolean) value);
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    /** Taps the keys of the pin pad that show the digits of pin. */
    private static void type(Activity a, String pin) {
        // The pad is read as rows of TextView keys, two levels deep. A child of any other type
        // fails its cast.
        ViewGroup pad = a.findViewById(R.id.pin_lock_view);
        for (char k : pin.toCharArray()) {
            for (int r = 0; r < pad.getChildCount(); r++) {
                ViewGroup row = (ViewGroup) pad.getChildAt(r);
                for (int i = 0; i < row.getChildCount(); i++) {
                    TextView key = (TextView) row.getChildAt(i);
                    // Every key whose label equals the digit is clicked. A label that appears
                    // twice is tapped twice, and a digit with no matching key is silently skipped.
                    if (key.getText().toString().equals(String.valueOf(k))) key.performClick();
                }
            }
        }
        // Gives the screen 100 ms of looper time to react to the last key before the caller checks
        // the result.
        idle(100);
    }

    /** Draws through the dots given as row * 3 + column. */
    private static void draw(Activity a, int... dots) {
        // The first dot gets ACTION_DOWN, the rest get ACTION_MOVE, and ACTION_UP repeats the last
        // dot. For example, draw(a, 0, 1, 2, 5) sends DOWN 0, MOVE 1, MOVE 2, MOVE 5, UP 5. dots
        // must not be empty, because the UP step reads its last element.
        PatternLockView v = a.findViewById(R.id.pattern_lock_view);
        int action = MotionEvent.ACTION_DOWN;
        for (int d : dots) {
            touch(v, action, d);
            action = MotionEvent.ACTION_MOVE;
        }
        touch(v, MotionEvent.ACTION_UP, dots[dots.length - 1]);
        idle(100);
    }

    private static void touch(View v, int action, int dot) {
        // Aims at the centre of a 3x3 cell: column dot % 3 and row dot / 3 each map to (2k+1)/6 of
        // the size. Dot 5 on a 600x600 view is column 2 and row 1, giving x = 600*5/6 = 500 and y
        // = 600*3/6 = 300.
        float x = v.getWidth() * (dot % 3 * 2 + 1) / 6f, y = v.getHeight() * (dot / 3 * 2 + 1) / 6f;
        // Down time and event time are the same instant for each synthesized event.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    private static void idle(long ms) {
        // Moves the paused main looper's clock forward by ms, running every task that falls due
        // within that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void setPinEnteredTwiceStoresIt() {
        // Type 1 is the PIN setup. A first entry, then Next, then a matching second entry turns
        // the button label to "OK", and pressing it saves the PIN and finishes with RESULT_OK.
        Activity a = start(SetupLockActivity.class, "TYPE_LOCK", 1);
        type(a, "1357");
        a.findViewById(R.id.txt_next).performClick();
        type(a, "1357");
        assertEquals("OK", text(a, R.id.txt_next));
        a.findViewById(R.id.txt_next).performClick();
        // The defaults 0 and null stand for "nothing stored", so they also show that nothing
        // leaked in from a failed flow.
        assertEquals(1, pref.getInt("TYPE_LOCK", 0));
        assertEquals("1357", pref.getString("PINCODE_LOCK", null));
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }

    @Test
    public void mismatchedConfirmationStoresNothing() {
        Activity a = start(SetupLockActivity.class, "TYPE_LOCK", 1);
        type(a, "1357");
        a.findViewById(R.id.txt_next).performClick();
        type(a, "2468");
        // The mismatch notice shows as soon as the second entry is complete. Pressing Next
        // afterwards must neither store anything nor close the screen.
        assertEquals(a.getString(R.string.pincode_not_match), text(a, R.id.txt_noti));
        a.findViewById(R.id.txt_next).performClick();
        assertEquals(0, pref.getInt("TYPE_LOCK", 0));
        assertNull(pref.getString("PINCODE_LOCK", null));
        assertFalse(a.isFinishing());
    }

    @Test
    public void checkUnlocksWithTheRightPinOnly() {
        // Both keys are written before the start, so the checking screen already has PIN 1357 to
        // compare against.
        pref.putInt("TYPE_LOCK", 1);
        pref.putString("PINCODE_LOCK", "1357");
        Activity a = start(LockActivity.class, "CHECK", true);
        type(a, "1111");
        // The wrong PIN is followed by 500 ms of looper time before the notice is read, and the
        // right PIN by 600 ms before finishing is expected. Both waits give the screen's delayed
        // reactions time to run.
        idle(500);
        assertEquals(a.getString(R.string.try_again), text(a, R.id.txt_noti));
        assertFalse(a.isFinishing());
        type(a, "1357");
        idle(600);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void recreatedLockAndSetupScreensHoldOneFragmentAndStillWork() {
        pref.putInt("TYPE_LOCK", 1);
        pref.putString("PINCODE_LOCK", "1357");
        // recreate() destroys and rebuilds the activity. Exactly one fragment afterwards shows the
        // rebuilt screen did not stack a second fragment on the restored one, and the PIN entry
        // must still unlock it.
        ActivityController<LockActivity> lock = Robolectric.buildActivity(LockActivity.class,
                new Intent(App.getContext(), LockActivity.class).putExtra("CHECK", true)).setup().recreate();
        assertEquals(1, lock.get().getSupportFragmentManager().getFragments().size());
        type(lock.get(), "1357");
        idle(600);
        assertEquals(Activity.RESULT_OK, shadowOf(lock.get()).getResultCode());
        ActivityController<SetupLockActivity> setup = Robolectric.buildActivity(SetupLockActivity.class,
                new Intent(App.getContext(), SetupLockActivity.class).putExtra("TYPE_LOCK", 2)).setup().recreate();
        assertEquals(1, setup.get().getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void patternOfThreeDotsIsRefusedAndFourAreTaken() {
        Activity a = start(SetupLockActivity.class, "TYPE_LOCK", 2);
        // Three dots are refused: the connect-dots notice shows and Next stays INVISIBLE. The four
        // dots 0, 1, 2, 5 are accepted and make Next visible.
        draw(a, 0, 1, 2);
        assertEquals(a.getString(R.string.connect_dots), text(a, R.id.txt_noti));
        assertEquals(View.INVISIBLE, a.findViewById(R.id.txt_next).getVisibility());
        draw(a, 0, 1, 2, 5);
        assertEquals(View.VISIBLE, a.findViewById(R.id.txt_next).getVisibility());
    }

    @Test
    public void changingTheTypeUnlocksFirst() {
        pref.putInt("TYPE_LOCK", 1);
        // A null key and value start the screen with no extras.
        Activity a = start(TypeLockActivity.class, null, null);
        // With type 1 stored, the tick sits on the PIN option.
        assertEquals(View.VISIBLE, a.findViewById(R.id.image_tick_pincode).getVisibility());
        a.findViewById(R.id.layout_pattern).performClick();
        ShadowActivity s = shadowOf(a);
        // Choosing pattern must first ask for the current lock: LockActivity is started for result
        // with CHECK true and request code 1919. Only after RESULT_OK comes back does
        // SetupLockActivity start, with TYPE_LOCK 2.
        ShadowActivity.IntentForResult lock = s.getNextStartedActivityForResult();
        assertEquals(LockActivity.class.getName(), lock.intent.getComponent().getClassName());
        assertTrue(lock.intent.getBooleanExtra("CHECK", false));
        assertEquals(1919, lock.requestCode);
        s.receiveResult(lock.intent, Activity.RESULT_OK, null);
        Intent setup = s.getNextStartedActivity();
        assertEquals(SetupLockActivity.class.getName(), setup.getComponent().getClassName());
        assertEquals(2, setup.getIntExtra("TYPE_LOCK", 0));
    }

    @Test
    public void fingerprintSuccessUnlocks() {
        // The fingerprint service is set up with hardware present and one enrolled fingerprint.
        // TYPE_LOCK 3 then starts the lock screen in fingerprint mode.
        ShadowFingerprintManager fm = Shadow.extract(App.getContext().getSystemService(Context.FINGERPRINT_SERVICE));
        fm.setIsHardwareDetected(true);
        fm.setDefaultFingerprints(1);
        pref.putInt("TYPE_LOCK", 3);
        Activity a = start(LockActivity.class, null, null);
        // Back must not dismiss the lock screen; only a successful authentication finishes it.
        a.onBackPressed();
        assertFalse(a.isFinishing());
        fm.authenticationSucceeds();
        assertTrue(a.isFinishing());
    }
}
