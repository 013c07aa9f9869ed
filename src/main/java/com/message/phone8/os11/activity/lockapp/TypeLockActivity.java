/*
 * Lets the user choose between no lock, a pin code and a pattern, with a tick shown on the current
 * choice. The current type comes from the TYPE_LOCK preference and is mirrored in the type field
 * and the visible tick. With no lock set, tapping a lock row opens SetupLockActivity directly.
 * When a lock is set, any tap first opens LockActivity with REQUEST_UNLOCK. After a successful
 * unlock, the lock is either cleared to 0 or SetupLockActivity is opened for the chosen row.
 * indexOpen carries the tapped row across that round trip.
 */
package com.message.phone8.os11.activity.lockapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.message.phone8.os11.R;
import com.message.phone8.os11.utils.UIHelpers;
import com.otherlibrary.tiplibrary.AppPref;

public class TypeLockActivity extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.llTabContentBack)
    LinearLayout layoutBack;
    @BindView(R.id.image_tick_none)
    ImageView imageNone;
    @BindView(R.id.image_tick_pincode)
    ImageView imagePincode;
    @BindView(R.id.image_tick_pattern)
    ImageView imagePattern;
    @BindView(R.id.layout_no_lock)
    TableRow layoutNone;
    @BindView(R.id.layout_pin_code)
    TableRow layoutPin;
    @BindView(R.id.layout_pattern)
    TableRow layoutPattern;

    // Lock type: 0 none, 1 pin code, 2 pattern
    private int type;
    private AppPref mAppPref;
    /**
     * -1 until a row is tapped, then 0, 1 or 2, using the same codes as type.
     */
    private int indexOpen;
    /**
     * Request codes that onActivityResult matches to tell the unlock step from the setup step.
     */
    public static int REQUEST_UNLOCK = 1919;
    public static int REQUEST_SETUP = 1818;


    private void initViews() {
        indexOpen = -1;
        type = mAppPref.getInt("TYPE_LOCK", 0);
        setType(type);
    }

    private void initEvents() {
        layoutBack.setOnClickListener(this);
        layoutNone.setOnClickListener(this);
        layoutPin.setOnClickListener(this);
        layoutPattern.setOnClickListener(this);
    }

    /**
     * Only shows a tick, so the caller must hide the old one with setTypeGone first. Values
     * outside 0 to 2 change nothing. A stored 3 therefore leaves every tick as the layout defines
     * it.
     */
    private void setType(int type) {
        switch (type) {
            case 0:
                imageNone.setVisibility(View.VISIBLE);
                break;
            case 1:
                imagePincode.setVisibility(View.VISIBLE);
                break;
            case 2:
                imagePattern.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void setTypeGone(int type) {
        switch (type) {
            case 0:
                imageNone.setVisibility(View.GONE);
                break;
            case 1:
                imagePincode.setVisibility(View.GONE);
                break;
            case 2:
                imagePattern.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After an unlock, row 0 clears the lock: the old tick is hidden, 0 is stored and the none
        // tick is shown. Rows 1 or 2 go on to setup. For example, with a pattern set (type 2),
        // tapping pin sets indexOpen to 1, and a passed unlock then opens setup with 1.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_UNLOCK) {
            if (indexOpen != 0)
                openActivitySetupLock(indexOpen);
            else {
                setTypeGone(type);
                mAppPref.putInt("TYPE_LOCK", 0);
                Toast.makeText(this, R.string.successfully, Toast.LENGTH_SHORT).show();
                type = 0;
                setType(type);
            }
        }

        // The type is re-read from the preference rather than taken from indexOpen, so the tick
        // matches whatever TYPE_LOCK holds after setup.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_SETUP) {
            setTypeGone(type);
            type = mAppPref.getInt("TYPE_LOCK", 0);
            setType(type);
        }
    }

    private void openActivityLock() {
        Intent intent = new Intent(this, LockActivity.class);
        // CHECK makes LockActivity return a result and allow leaving with back before it is
        // passed.
        intent.putExtra("CHECK", true);
        startActivityForResult(intent, REQUEST_UNLOCK);
        overridePendingTransition(R.anim.right1, R.anim.right2);
    }

    private void openActivitySetupLock(int type) {
        Intent intent = new Intent(this, SetupLockActivity.class);
        intent.putExtra("TYPE_LOCK", type);
        startActivityForResult(intent, REQUEST_SETUP);
        overridePendingTransition(R.anim.right1, R.anim.right2);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.left1, R.anim.left2);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llTabContentBack:
                onBackPressed();
                break;

            case R.id.layout_no_lock:
                indexOpen = 0;
                // Tapping "none" while no lock is set does nothing.
                if (type != 0)
                    openActivityLock();
                break;
            case R.id.layout_pin_code:
                indexOpen = 1;
                // While a lock is set, even the current type's row goes through the unlock step
                // first.
                if (type != 0)
                    openActivityLock();
                else
                    openActivitySetupLock(1);
                break;
            case R.id.layout_pattern:
                indexOpen = 2;
                if (type != 0)
                    openActivityLock();
                else
                    openActivitySetupLock(2);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded first because the theme and initViews both read it.
        mAppPref = AppPref.getPref(this);
        UIHelpers.setTheme(mAppPref, this.getTheme());
        setContentView(R.layout.activity_type_lock);
        ButterKnife.bind(this);
        initViews();
        initEvents();
    }
}
