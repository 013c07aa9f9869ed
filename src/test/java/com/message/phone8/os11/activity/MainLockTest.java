/*
 * Checks whether MainActivity, created with a lock type stored, starts LockActivity. firstStarted
 * fills the phone, stores a lock type of 1 and only creates the activity. It then returns the
 * class name of the next activity it started, or "" when none was started. A plain launcher start
 * must lock, and a start carrying CHECK_LOCK false must not.
 */
package com.message.phone8.os11.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.android.providers.PhoneStores;
import com.message.phone8.os11.App;
import com.message.phone8.os11.activity.lockapp.LockActivity;
import com.otherlibrary.tiplibrary.AppPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainLockTest {
    private static String firstStarted(Intent intent) {
        PhoneStores.phone();
        AppPref.getPref(App.getContext()).putInt("TYPE_LOCK", 1);
        // Only create() runs, so the lock decision must be made before start or resume.
        Intent next = shadowOf(Robolectric.buildActivity(MainActivity.class, intent).create().get()).getNextStartedActivity();
        // Returns "" instead of null when nothing started, so that either assert compares two
        // strings.
        return next == null || next.getComponent() == null ? "" : next.getComponent().getClassName();
    }

    @Test
    public void storedLockOpensLockActivityAtLaunch() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        assertEquals(LockActivity.class.getName(), firstStarted(launch));
    }

    @Test
    public void restartWithCheckLockFalseDoesNotLock() {
        // The explicit intent carries CHECK_LOCK false, and this alone sets it apart from the
        // launcher start.
        Intent restart = new Intent(App.getContext(), MainActivity.class).putExtra("CHECK_LOCK", false);
        assertNotEquals(LockActivity.class.getName(), firstStarted(restart));
    }
}
