/*
 * Runs a two-step pin code lock setup: the user enters a pin, taps Next, enters it again, and on a
 * match taps OK to store it as the lock, while a row toggles whether fingerprint unlock is enabled
 * as well. onViewCreated loads preferences, binds views, then runs initViews and initListener. The
 * PinLockView listener and onClick share isConfirm and pin to know which round is active.
 * FingerPrintAuthHelper callbacks hide or swap the fingerprint rows, and isCheckDevice guards the
 * helper calls in onClick, onPause and onResume. Saving writes PINCODE_LOCK and TYPE_LOCK 1, sets
 * RESULT_OK and goes back.
 */
package com.message.phone8.os11.fragment.framentlock;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.andrognito.pinlockview.IndicatorDots;
import com.andrognito.pinlockview.PinLockListener;
import com.andrognito.pinlockview.PinLockView;
import com.message.phone8.os11.R;
import com.message.phone8.os11.utils.fingerprintauth.FingerPrintAuthCallback;
import com.message.phone8.os11.utils.fingerprintauth.FingerPrintAuthHelper;
import com.message.phone8.os11.utils.fingerprintauth.FingerPrintUtils;
import com.otherlibrary.tiplibrary.AppPref;

import static android.app.Activity.RESULT_OK;

public class FragmentSetupPincode extends Fragment implements View.OnClickListener, FingerPrintAuthCallback {

    @BindView(R.id.pin_lock_view)
    PinLockView pinLockView;
    @BindView(R.id.indicator_dots)
    IndicatorDots indicatorDots;
    @BindView(R.id.txt_cancel_pin)
    TextView txtCannel;
    @BindView(R.id.txt_next)
    TextView txtNext;
    @BindView(R.id.txt_noti)
    TextView txtNoti;
    @BindView(R.id.layout_finger)
    RelativeLayout layoutFinger;
    @BindView(R.id.layout_not_registered)
    TableRow layoutNotFinger;
    @BindView(R.id.layout_enable_finger)
    TableRow layoutEnableFinger;
    @BindView(R.id.image_enable_finger)
    ImageView imageEnableFinger;
    // true while the user is entering the pin a second time to confirm it
    private boolean isConfirm;
    /**
     * Pin from the first round. isConfirm becomes true only through a Next tap, and Next appears
     * only after this is set, so it is non-null whenever isConfirm is true.
     */
    private String pin;
    /**
     * Gives a 40 ms buzz on each pin change, completed pin and empty event from the keypad.
     */
    private Vibrator vibrator;
    private AppPref mAppPref;
    private FingerPrintAuthHelper mFingerPrintAuthHelper;
    /**
     * True only on API 23 or later, and only until a helper callback reports missing hardware or a
     * pre-M device; onClick, onPause and onResume touch mFingerPrintAuthHelper only while it is
     * true.
     */
    private boolean isCheckDevice;

    /**
     * Registers listeners on the bound views, so it must run after ButterKnife.bind and after
     * initViews has fetched the vibrator.
     */
    private void initListener() {
        txtCannel.setOnClickListener(this);
        txtNext.setOnClickListener(this);
        pinLockView.setPinLockListener(new PinLockListener() {
            @Override
            public void onComplete(String pin) {
                vibrator.vibrate(40);
                // First round: keep the pin and offer Next. Entering a full pin again before
                // tapping Next replaces the stored pin.
                if (!isConfirm) {
                    txtNext.setText(R.string.next);
                    txtNext.setVisibility(View.VISIBLE);
                    FragmentSetupPincode.this.pin = pin;
                } else {
                    // Second round: Next, labelled OK, appears only if the pin equals the stored
                    // one. On a mismatch the message changes and the keypad input is reset after
                    // 400 ms.
                    if (FragmentSetupPincode.this.pin.equals(pin)) {
                        txtNext.setText(R.string.ok);
                        txtNext.setVisibility(View.VISIBLE);
                    } else {
                        txtNoti.setText(R.string.pincode_not_match);
                        // Handler() uses the looper of the calling thread, the UI thread where
                        // this listener runs, so the reset runs there too.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                pinLockView.resetPinLockView();
                            }
                        }, 400L);
                    }
                }
            }

            @Override
            public void onEmpty() {
                vibrator.vibrate(40);
            }

            @Override
            public void onPinChange(int pinLength, String intermediatePin) {
                // Fewer than four digits hides Next and restores the prompt for the current round,
                // so deleting a digit takes back the Next offer; for example, going from 4 digits
                // down to 3 hides it.
                if (intermediatePin.length() < 4) {
                    txtNext.setVisibility(View.INVISIBLE);
                    if (!isConfirm) {
                        txtNoti.setText(R.string.please_set_new_pin_code);
                    } else {
                        txtNoti.setText(R.string.confirm_new_pincode);
                    }
                }
                vibrator.vibrate(40);
            }
        });
        layoutEnableFinger.setOnClickListener(this);
        layoutNotFinger.setOnClickListener(this);
    }

    private void initViews() {
        // Fingerprint support is assumed on API 23 (M) and later; a helper callback can still turn
        // isCheckDevice off afterwards.
        isCheckDevice = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
        // Setup always starts in the first round.
        isConfirm = false;
        vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        // Links the dots row to the keypad so the dots track the digits entered.
        pinLockView.attachIndicatorDots(indicatorDots);
        if (isCheckDevice) {
            mFingerPrintAuthHelper = FingerPrintAuthHelper.getHelper(getContext(), this);
            // The switch image mirrors the stored PFINGER_LOCK flag, which defaults to false.
            if (mAppPref.getBoolean("PFINGER_LOCK", false)) {
                imageEnableFinger.setImageResource(R.drawable.switch_on);
            } else {
                imageEnableFinger.setImageResource(R.drawable.switch_off);
            }
        } else {
            layoutFinger.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAuthFailed(int errorCode, String errorMessage) {

    }

    @Override
    public void onAuthSuccess(FingerprintManager.CryptoObject cryptoObject) {

    }

    @Override
    public void onBelowMarshmallow() {
        // Stops the helper and hides the whole fingerprint section; clearing isCheckDevice keeps
        // onResume from showing the section again or restarting auth.
        mFingerPrintAuthHelper.stopAuth();
        layoutFinger.setVisibility(View.GONE);
        isCheckDevice = false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_cancel_pin:
                if (isCheckDevice) {
                    mFingerPrintAuthHelper.stopAuth();
                }
                getActivity().onBackPressed();
                break;
            case R.id.txt_next:
                // Next is hidden rather than disabled, so its visibility is the gate: a tap while
                // it is invisible does nothing.
                if (txtNext.getVisibility() == View.VISIBLE) {
                    if (!isConfirm) {
                        // Move to the confirm round: clear the keypad input, hide Next until a
                        // matching pin is entered, and change the prompt.
                        isConfirm = true;
                        pinLockView.resetPinLockView();
                        txtNext.setVisibility(View.INVISIBLE);
                        txtNoti.setText(R.string.confirm_new_pincode);
                    } else {
                        // Stores the pin and records pin as the lock type, value 1; the pattern
                        // setup screen writes 2.
                        mAppPref.putString("PINCODE_LOCK", pin);
                        mAppPref.putInt("TYPE_LOCK", 1);
                        if (isCheckDevice) {
                            mFingerPrintAuthHelper.stopAuth();
                        }
                        // The result is set before onBackPressed so that it is already in place
                        // when the screen closes.
                        getActivity().setResult(RESULT_OK);
                        getActivity().onBackPressed();
                        Toast.makeText(getActivity(), R.string.successfully, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.layout_enable_finger:
                // Flips PFINGER_LOCK at once, whether or not a pin is ever saved, and swaps the
                // switch image to match the new value.
                if (mAppPref.getBoolean("PFINGER_LOCK", false)) {
                    imageEnableFinger.setImageResource(R.drawable.switch_off);
                    mAppPref.putBoolean("PFINGER_LOCK", false);
                } else {
                    imageEnableFinger.setImageResource(R.drawable.switch_on);
                    mAppPref.putBoolean("PFINGER_LOCK", true);
                }
                break;
            case R.id.layout_not_registered:
                // This row is shown when no fingerprint is enrolled; it opens the system security
                // settings.
                FingerPrintUtils.openSecuritySettings(getContext());
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_setup_pincode, container, false);
    }

    @Override
    public void onNoFingerPrintHardwareFound() {
        // Same handling as onBelowMarshmallow: stop auth, hide the fingerprint section and turn
        // off isCheckDevice.
        mFingerPrintAuthHelper.stopAuth();
        layoutFinger.setVisibility(View.GONE);
        isCheckDevice = false;
    }

    @Override
    public void onNoFingerPrintRegistered() {
        // Hardware is present but nothing is enrolled, so the enable toggle is swapped for the
        // not-registered row.
        layoutNotFinger.setVisibility(View.VISIBLE);
        layoutEnableFinger.setVisibility(View.GONE);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Auth is stopped whenever the screen leaves the foreground and is started again in
        // onResume.
        if (isCheckDevice) {
            mFingerPrintAuthHelper.stopAuth();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isCheckDevice) {
            // Restore the default row state before startAuth, because helper callbacks may hide or
            // swap these rows again.
            layoutNotFinger.setVisibility(View.GONE);
            layoutEnableFinger.setVisibility(View.VISIBLE);
            layoutFinger.setVisibility(View.VISIBLE);
            mFingerPrintAuthHelper.startAuth();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mAppPref must be set and the views bound before initViews, which reads the preference
        // and changes views.
        mAppPref = AppPref.getPref(getActivity());
        ButterKnife.bind(this, view);
        initViews();
        initListener();
    }
}
