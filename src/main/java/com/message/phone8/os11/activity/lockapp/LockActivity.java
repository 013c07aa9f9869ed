/*
 * Makes the user pass the app lock by showing the fragment for the lock type stored in the
 * preferences. onCreate loads AppPref, applies the theme and sets the layout. initViews then reads
 * the CHECK extra and the TYPE_LOCK preference and adds the matching fragment into
 * layout_fragment. setPass records whether the lock was passed, and onBackPressed uses that flag
 * together with CHECK to decide whether to close and what result to return.
 */
package com.message.phone8.os11.activity.lockapp;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import butterknife.ButterKnife;

import com.message.phone8.os11.R;
import com.message.phone8.os11.fragment.framentlock.FragmentFingerPrint;
import com.message.phone8.os11.fragment.framentlock.FragmentPattern;
import com.message.phone8.os11.fragment.framentlock.FragmentPincode;
import com.message.phone8.os11.utils.UIHelpers;
import com.otherlibrary.tiplibrary.AppPref;

public class LockActivity extends AppCompatActivity implements View.OnClickListener {

    public static final String TAG_FRAGMENT_PINCODE = "TAG_FRAGMENT_PINCODE";
    public static final String TAG_FRAGMENT_PATTERN = "TAG_FRAGMENT_PATTERN";
    public static final String TAG_FRAGMENT_FINGER = "TAG_FRAGMENT_FINGER";

    private AppPref mAppPref;
    /**
     * True when the caller, such as TypeLockActivity, started this screen for a result.
     */
    private boolean isCheck;
    /**
     * Changed only through setPass. It starts false on each initViews.
     */
    private boolean isPass;

    private void initViews() {
        isCheck = false;
        isPass = false;
        if (getIntent() != null) {
            isCheck = getIntent().getBooleanExtra("CHECK", false);
        }
        // Lock type: 0 none, 1 pin code, 2 pattern, 3 fingerprint
        int type = mAppPref.getInt("TYPE_LOCK", 0);
        // Type 0 or any unknown value adds no fragment, which leaves the container empty.
        switch (type) {
            case 1:
                addFragment(new FragmentPincode(), TAG_FRAGMENT_PINCODE);
                break;
            case 2:
                addFragment(new FragmentPattern(), TAG_FRAGMENT_PATTERN);
                break;
            case 3:
                addFragment(new FragmentFingerPrint(), TAG_FRAGMENT_FINGER);
                break;
        }
    }

    private void initEvents() {
    }

    /**
     * Uses add, not replace. A fragment whose tag is already present, as after a recreation, is
     * not added again.
     */
    public void addFragment(Fragment fragment, String tag) {
        if (getSupportFragmentManager().findFragmentByTag(tag) != null) {
            return;
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.layout_fragment, fragment, tag);
        fragmentTransaction.commit();
    }

    public void setPass(boolean pass) {
        isPass = pass;
    }

    @Override
    public void onBackPressed() {
        // In check mode, back always closes and returns RESULT_OK only if the lock was passed.
        // Otherwise back is ignored until setPass(true), so the screen cannot be dismissed before
        // unlocking.
        if (isCheck) {
            if (isPass)
                setResult(Activity.RESULT_OK);
            else
                setResult(Activity.RESULT_CANCELED);
            super.onBackPressed();
            // The left animations mirror the right ones that callers use when opening this screen.
            overridePendingTransition(R.anim.left1, R.anim.left2);
        } else {
            if (isPass) {
                super.onBackPressed();
                overridePendingTransition(R.anim.left1, R.anim.left2);
            }
        }
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded first because both the theme and initViews read it.
        mAppPref = AppPref.getPref(this);
        UIHelpers.setTheme(mAppPref, this.getTheme());
        setContentView(R.layout.activity_lock);
        ButterKnife.bind(this);
        initViews();
        initEvents();
    }
}
