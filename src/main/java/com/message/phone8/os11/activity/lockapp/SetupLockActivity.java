/*
 * Hosts the fragment that sets up a new lock of the type passed in the TYPE_LOCK intent extra. The
 * value is matched against 1, 2 and 3. A missing extra, which defaults to 0, or any other value
 * finishes the activity at once. The back bar and the system back button both leave through
 * onBackPressed with the left slide animation. TypeLockActivity starts this screen with
 * REQUEST_SETUP and re-reads the TYPE_LOCK preference when it returns RESULT_OK.
 */
package com.message.phone8.os11.activity.lockapp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.message.phone8.os11.R;
import com.message.phone8.os11.fragment.framentlock.FragmentSetupFingerPrint;
import com.message.phone8.os11.fragment.framentlock.FragmentSetupPattern;
import com.message.phone8.os11.fragment.framentlock.FragmentSetupPincode;
import com.message.phone8.os11.utils.UIHelpers;
import com.otherlibrary.tiplibrary.AppPref;

public class SetupLockActivity extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.llTabContentBack)
    LinearLayout layoutBack;
    private AppPref mAppPref;
    public static final String TAG_FRAGMENT_SETUP_PINCODE = "TAG_FRAGMENT_SETUP_PINCODE";
    public static final String TAG_FRAGMENT_SETUP_PATTERN = "TAG_FRAGMENT_SETUP_PATTERN";
    public static final String TAG_FRAGMENT_SETUP_FINGER = "TAG_FRAGMENT_SETUP_FINGER";

    private void initViews() {
        // Lock type: 1 pin code, 2 pattern, 3 fingerprint
        int type = getIntent().getIntExtra("TYPE_LOCK", 0);
        switch (type) {
            case 1:
                addFragment(new FragmentSetupPincode(), TAG_FRAGMENT_SETUP_PINCODE);
                break;
            case 2:
                addFragment(new FragmentSetupPattern(), TAG_FRAGMENT_SETUP_PATTERN);
                break;
            case 3:
                addFragment(new FragmentSetupFingerPrint(), TAG_FRAGMENT_SETUP_FINGER);
                break;
            default:
                // No fragment is added, but onCreate still goes on to initEvents, so the bound
                // back bar gets its listener before the screen closes.
                finish();
                break;
        }
    }

    private void initEvents() {
        layoutBack.setOnClickListener(this);
    }

    /**
     * A fragment whose tag is already present, as after a recreation, is not added again.
     */
    public void addFragment(Fragment fragment, String tag) {
        if (getSupportFragmentManager().findFragmentByTag(tag) != null) {
            return;
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.layout_fragment, fragment, tag);
        fragmentTransaction.commit();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super.onBackPressed so the closing uses the left animations, matching the
        // right ones used when TypeLockActivity opened this screen.
        overridePendingTransition(R.anim.left1,R.anim.left2);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.llTabContentBack:
                // Sent through onBackPressed so the back bar gets the same closing animation as
                // the system back button.
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAppPref = AppPref.getPref(this);
        UIHelpers.setTheme(mAppPref, this.getTheme());
        setContentView(R.layout.activity_setup_lock);
        ButterKnife.bind(this);
        initViews();
        initEvents();
    }
}
