/*
 * Shows a single message thread for replying. onCreate reads the THREAD_ID extra, loads that
 * thread through a RealmController, places FragmentReplyMessage in R.id.view_list and marks the
 * thread read. Activity results are forwarded to every attached fragment; for request code 3333, a
 * file path is also passed straight to the reply fragment. Sticker clicks from FragmentSticker are
 * relayed to whichever listener was set last. The IMessageRunning preference flag is set to true
 * while the activity is resumed and cleared on pause and destroy.
 */
package com.message.phone8.os11.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.google.firebase.crash.FirebaseCrash;
import com.message.phone8.os11.R;
import com.message.phone8.os11.controller.RealmController;
import com.message.phone8.os11.fragment.FragmentReplyMessage;
import com.message.phone8.os11.fragment.FragmentSticker;
import com.message.phone8.os11.manager.SharePreManager;
import com.message.phone8.os11.manager.SmsPhoneManager;
import com.message.phone8.os11.model.ItemThreadMessage;
import com.message.phone8.os11.utils.UIHelpers;
import com.otherlibrary.tiplibrary.AppPref;

import java.io.File;

public class ReplyActivity extends AppCompatActivity implements FragmentSticker.OnListenerSticker {
    private static final String TAG_FRAGMENT_REPLY = "TAG_FRAGMENT_REPLY";
    private long threadId;
    /**
     * Created in initViews and closed in onDestroy, so it is usable only between those two calls.
     */
    public RealmController realmController;

    private OnListenerStickerActivity onListenerStickerActivity;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UIHelpers.setTheme(AppPref.getPref(this), getTheme());
        setContentView(R.layout.activity_reply);
        ButterKnife.bind(this);
        initViews();

    }

    private void initViews() {
        Intent intent = getIntent();
        // The value is -1 when the intent has no THREAD_ID.
        threadId = intent.getLongExtra("THREAD_ID", -1);
        realmController = new RealmController(this);
        final ItemThreadMessage itemThreadMessage = realmController.itemThreadMessage(threadId);
        // With no stored thread, the activity reports the case to Firebase Crash and closes
        // without showing anything.
        if (itemThreadMessage == null) {
            FirebaseCrash.report(new Exception("null item report activity"));
            finish();
        } else {
            addFragmentAnimation(FragmentReplyMessage.newInstance(itemThreadMessage), TAG_FRAGMENT_REPLY);
            SmsPhoneManager.readAllThreadMessage(this, threadId);
        }

    }

    /**
     * Replaces whatever is in R.id.view_list, so only one fragment sits there; no back-stack entry
     * is added.
     */
    public void addFragmentAnimation(Fragment fragment, String tag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.view_list, fragment, tag);
        transaction.commit();
    }

    @SuppressLint("RestrictedApi")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 3333 with an OK result carries a file path in the "data" extra, which is turned
        // into a file Uri for updateMms.
        if (resultCode == RESULT_OK && data != null && requestCode == 3333) {
            String path = data.getStringExtra("data");
            if (getSupportFragmentManager().findFragmentByTag(TAG_FRAGMENT_REPLY) != null) {
                ((FragmentReplyMessage) getSupportFragmentManager().findFragmentByTag(TAG_FRAGMENT_REPLY)).updateMms(Uri.fromFile(new File(path)), true);
            }
        }
        // Every fragment then gets the result too, including the reply fragment after updateMms;
        // any exception during dispatch is swallowed.
        try {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception e) {

        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    public void onClickItemSticker(String urlSticker) {
        // setOnListenerStickerActivity must have been called before a sticker is clicked.
        onListenerStickerActivity.onClickSticker(urlSticker);
    }

    @Override
    protected void onDestroy() {
        // The flag is cleared before super, as in onPause.
        SharePreManager.getInstance(this).putIMessageRunning(false);
        super.onDestroy();
        // Closed after super.onDestroy(), once fragments have been torn down, so they can still
        // use the controller during their teardown.
        realmController.closeRealm();
    }

    @Override
    protected void onPause() {
        SharePreManager.getInstance(this).putIMessageRunning(false);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SharePreManager.getInstance(this).putIMessageRunning(true);
    }

    public interface OnListenerStickerActivity {
        void onClickSticker(String urlSticker);
    }

    public void setOnListenerStickerActivity(OnListenerStickerActivity onListenerStickerActivity) {
        this.onListenerStickerActivity = onListenerStickerActivity;
    }
}
