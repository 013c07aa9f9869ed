/*
 * Unlocks with a PIN typed on a PinLockView, optionally alongside a fingerprint. initViews reads
 * the stored PIN and the fingerprint flag from AppPref and attaches the indicator dots. Where
 * fingerprint is allowed and supported, it also creates the FingerPrintAuthHelper that isFinger
 * then guards. A matching PIN or a fingerprint success sets isCheck, marks the LockActivity as
 * passed and backs out. Until then every key event vibrates briefly; afterwards isCheck silences
 * all input.
 */
package com.message.phone8.os11.fragment.framentlock;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.andrognito.pinlockview.IndicatorDots;
import com.andrognito.pinlockview.PinLockListener;
import com.andrognito.pinlockview.PinLockView;
import com.message.phone8.os11.R;
import com.message.phone8.os11.activity.lockapp.LockActivity;
import com.message.phone8.os11.utils.fingerprintauth.FingerPrintAuthCallback;
import com.message.phone8.os11.utils.fingerprintauth.FingerPrintAuthHelper;
import com.otherlibrary.tiplibrary.AppPref;

public class FragmentPincode extends Fragment
        implements View.OnClickListener, FingerPrintAuthCallback {

    @BindView(R.id.txt_noti)
    TextView txtNoti;
    @BindView(R.id.indicator_dots)
    IndicatorDots indicatorDots;
    @BindView(R.id.pin_lock_view)
    PinLockView pinLockView;
    @BindView(R.id.txt_noti_finger)
    TextView txtFinger;
    private AppPref mAppPref;
    /**
     * Taken from the activity's system services in initViews; gives a 20 ms pulse on each key
     * event while isCheck is false.
     */
    private Vibrator vibrator;
    /**
     * Stored PIN, or "1234" when PINCODE_LOCK is absent. It is compared as a whole string with the
     * entered PIN.
     */
    private String pincode;
    private boolean isFinger;
    private boolean isCheck;
    private FingerPrintAuthHelper mFingerPrintAuthHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pincode, container, false);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAppPref = AppPref.getPref(getActivity());
        ButterKnife.bind(this, view);
        initViews();
        initListener();

    }

    private void initListener() {
        pinLockView.setPinLockListener(new PinLockListener() {
            @Override
            public void onComplete(String pin) {
                if (!isCheck) {
                    // The vibration comes before the comparison, so a wrong PIN vibrates too.
                    vibrator.vibrate(20);
                    if (pincode.equals(pin)) {
                        if (isFinger) {
                            mFingerPrintAuthHelper.stopAuth();
                        }
                        // Set before the 500 ms delay, so no further key or fingerprint event can
                        // unlock a second time.
                        isCheck = true;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The fragment may have left its activity during the wait.
                                if (getActivity() == null) {
                                    return;
                                }
                                ((LockActivity) getActivity()).setPass(true);
                                getActivity().onBackPressed();
                            }
                        }, 500);

                    } else {
                        // The wrong PIN stays entered under the try-again text for 300 ms, then
                        // the view and its dots are reset.
                        txtNoti.setText(getResources().
                                getString(R.string.try_again));
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                pinLockView.resetPinLockView();
                            }
                        }, 300);
                    }
                }
            }

            @Override
            public void onEmpty() {
                if (!isCheck) {
                    vibrator.vibrate(20);
                }
            }

            @Override
            public void onPinChange(int pinLength, String intermediatePin) {
                if (!isCheck) {
                    vibrator.vibrate(20);
                    // Below four digits the prompt replaces any try-again text. For example, after
                    // a reset the first digit gives a length of 1 and restores the prompt.
                    if (intermediatePin.length() < 4) {
                        if (isFinger) {
                            txtNoti.setText(getResources().
                                    getString(R.string.please_use_fp_enter_pin_code));
                        } else {
                            txtNoti.setText(getResources().
                                    getString(R.string.please_enter_pin_code));
                        }
                    }

                }
            }
        });

    }

    private void initViews() {
        isCheck = false;
        pincode = mAppPref.getString("PINCODE_LOCK", "1234");
        vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        // Attaching before any input lets the dots track every digit the PinLockView receives.
        pinLockView.attachIndicatorDots(indicatorDots);
        isFinger = mAppPref.getBoolean("PFINGER_LOCK", false);
        // FingerprintManager exists only from API 23, so older platforms never create the helper.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            isFinger = false;
        }
        if (isFinger) {
            txtNoti.setText(getResources().
                    getString(R.string.please_use_fp_enter_pin_code));
            mFingerPrintAuthHelper = FingerPrintAuthHelper.getHelper(getContext(), this);
        } else {
            txtNoti.setText(getResources().
                    getString(R.string.please_enter_pin_code));
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    @Override
    public void onNoFingerPrintHardwareFound() {
        // From here on, onPause and onResume leave the helper alone, so only the PIN can unlock.
        isFinger = false;
        mFingerPrintAuthHelper.stopAuth();
    }

    @Override
    public void onNoFingerPrintRegistered() {
        // The note stays visible until the next onResume hides it and restarts authentication.
        txtFinger.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBelowMarshmallow() {
        isFinger = false;
        mFingerPrintAuthHelper.stopAuth();
    }

    @Override
    public void onAuthSuccess(FingerprintManager.CryptoObject cryptoObject) {
        // The guard keeps a fingerprint from unlocking again after a matching PIN or an earlier
        // fingerprint.
        if (!isCheck) {
            isCheck = true;
            ((LockActivity) getActivity()).setPass(true);
            getActivity().onBackPressed();
        }

    }

    /**
     * Error codes other than the two helper constants produce no toast.
     */
    @Override
    public void onAuthFailed(int errorCode, String errorMessage) {
        // 456: finger not recognized, 843: unrecoverable error
        switch (errorCode) {
            case FingerPrintAuthHelper.CANNOT_RECOGNIZE_ERROR:
                Toast.makeText(getContext(), R.string.cannot_recognize_your_finger,
                        Toast.LENGTH_SHORT).show();
                break;

            case FingerPrintAuthHelper.SENSOR_ERROR:
                Toast.makeText(getContext(), errorMessage, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The helper exists only if isFinger was true in initViews, hence the check.
        if (isFinger) {
            mFingerPrintAuthHelper.stopAuth();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isFinger) {
            txtFinger.setVisibility(View.GONE);
            mFingerPrintAuthHelper.startAuth();
        }
    }

}
