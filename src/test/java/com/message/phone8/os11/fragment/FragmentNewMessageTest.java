/*
 * Checks the compose screen reached through MainActivity. In one case a contact is chosen by
 * typing part of a name and a text is sent; in the other the screen is opened by a SENDTO intent
 * with a body and no recipient. start() seeds two contacts and Ben's one message, readies the SIM
 * and makes the app the default SMS package before open() builds the activity. After every test,
 * end() requires FragmentNewMessage.idthread to be back at -1. Each test therefore pops the
 * compose fragment and idles a second before finishing.
 */
package com.message.phone8.os11.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.providers.PhoneStores;
import com.message.phone8.os11.R;
import com.message.phone8.os11.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowTelephony;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The compose screen through MainActivity, on a phone with two contacts and one conversation. */
@RunWith(RobolectricTestRunner.class)
public class FragmentNewMessageTest {
    private MainActivity activity;

    @Before
    public void start() {
        Context app = RuntimeEnvironment.getApplication();
        PhoneStores.register();
        PhoneStores.contact("Anna", "+12025550101");
        PhoneStores.contact("Ben", "+12025550102");
        // Ben's message gives the list exactly one conversation, so a second row appears only once
        // a send creates Anna's thread.
        PhoneStores.sms("+12025550102", "Photos are ready", System.currentTimeMillis() - 100000, 1, 1);
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSimCountryIso("us");
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(app.getPackageName());
        // Background tasks run inline on the calling thread, so their work happens while the
        // looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // SmsManager.getDefault() outlives a test, so its last sent message is cleared to keep one
        // test's send from showing in another.
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
    }

    @After
    public void end() {
        assertEquals(-1, FragmentNewMessage.idthread);
    }

    private void open(Intent intent) {
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
    }

    private FragmentNewMessage compose() {
        activity.findViewById(R.id.imTabNewSmsColor).performClick();
        ShadowLooper.idleMainLooper();
        // The compose fragment is found by MainActivity's own tag; null means the tab click did
        // not open it.
        return (FragmentNewMessage) activity.getSupportFragmentManager().findFragmentByTag(MainActivity.TAG_FRAGMENT_NEW_MESSAGE);
    }

    private ShadowSmsManager.TextSmsParams sent() {
        return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
    }

    @Test
    public void picksAContactByNameAndSendsByTheSim() throws Exception {
        open(new Intent(Intent.ACTION_MAIN));
        FragmentNewMessage f = compose();
        ((EditText) f.getView().findViewById(R.id.edt_number)).setText("an");
        ListView contacts = f.getView().findViewById(R.id.lv_contact);
        assertEquals(1, contacts.getAdapter().getCount());
        contacts.performItemClick(null, 0, 0);
        ((EditText) f.getView().findViewById(R.id.edtTabText)).setText("See you at 6");
        f.getView().findViewById(R.id.im_sent).performClick();
        ListView list = activity.findViewById(R.id.swipeMenuListView);
        // Sending finishes on other threads, so this polls up to 100 times 50 ms, about five
        // seconds. It idles the looper each round until the send is recorded and the list shows
        // two conversations.
        for (int i = 0; i < 100 && (sent() == null || list.getAdapter().getCount() < 2); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("+12025550101", sent().getDestinationAddress());
        assertEquals("See you at 6", sent().getText());
        // Row 0 is the newest conversation, which is now Anna's.
        TextView name = list.getAdapter().getView(0, null, list).findViewById(R.id.txt_name);
        assertEquals("Anna", name.getText().toString());
        // The send sets idthread; end() then needs it back at -1 once the fragment is gone.
        assertTrue(FragmentNewMessage.idthread != -1);
        assertEquals(1, ((ListView) f.getView().findViewById(R.id.recycler_view_content_message)).getAdapter().getCount());
        // Popping the fragment and letting a second pass is what allows idthread to return to -1
        // before end() checks it.
        activity.getSupportFragmentManager().popBackStackImmediate();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void sendToOpensWithTheBodyAndAnEmptyRecipientSendsNothing() throws Exception {
        // "smsto:" carries no number, so the recipient field starts empty while the body comes
        // from the extra.
        open(new Intent("android.intent.action.SENDTO", Uri.parse("smsto:")).putExtra("sms_body", "Shared text"));
        // Idles 300 ms of looper time so that delayed posts opening the compose screen have run.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        FragmentNewMessage f = (FragmentNewMessage) activity.getSupportFragmentManager().findFragmentByTag(MainActivity.TAG_FRAGMENT_NEW_MESSAGE);
        EditText body = f.getView().findViewById(R.id.edtTabText);
        assertEquals("Shared text", body.getText().toString());
        f.getView().findViewById(R.id.im_sent).performClick();
        // A real sleep gives any background send time to happen before checking that none did.
        Thread.sleep(100);
        ShadowLooper.idleMainLooper();
        assertNull(sent());
        // The empty recipient gives the error_phone toast, and the typed body stays in place.
        assertEquals(activity.getString(R.string.error_phone), ShadowToast.getTextOfLatestToast());
        assertEquals("Shared text", body.getText().toString());
        activity.getSupportFragmentManager().popBackStackImmediate();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }
}
