/*
 * Unlocks with a drawn pattern, optionally alongside a fingerprint. initViews reads the saved
 * pattern string and the fingerprint flag from AppPref. It creates a FingerPrintAuthHelper only
 * when fingerprint is allowed and the platform is Marshmallow or newer, and isFinger then gates
 * the helper calls in onPause and onResume. A matching pattern or a fingerprint success sets
 * isCheck, marks the LockActivity as passed and backs out. Because isCheck stays set, the first
 * success wins and later input is ignored.
 */
package com.message.phone8.os11.fragment.framentlock;

import android.annotation.SuppressLint;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.andrognito.patternlockview.PatternLockView;
import com.andrognito.patternlockview.listener.PatternLockViewListener;
import com.andrognito.patternlockview.utils.PatternLockUtils;
import com.message.phone8.os11.R;
import com.message.phone8.os11.activity.lockapp.LockActivity;
import com.message.phone8.os11.utils.fingerprintauth.FingerPrintAuthCallback;
import com.message.phone8.os11.utils.fingerprintauth.FingerPrintAuthHelper;
import com.otherlibrary.tiplibrary.AppPref;

import java.util.List;

public class FragmentPattern extends Fragment
        implements View.OnClickListener, FingerPrintAuthCallback {

    @BindView(R.id.pattern_lock_view)
    PatternLockView patternLockView;
    @BindView(R.id.txt_noti)
    TextView txtNoti;
    @BindView(R.id.txt_noti_finger)
    TextView txtFinger;

    /**
     * Created only when isFinger is true in initViews. Uses outside its own callbacks therefore
     * sit behind an isFinger check.
     */
    private FingerPrintAuthHelper mFingerPrintAuthHelper;
    private AppPref mAppPref;
    /**
     * Saved pattern from PATTERN_LOCK, compared with the PatternLockUtils.patternToString output
     * of each finished drawing.
     */
    private String pass;
    private boolean isFinger;
    /**
     * Latches true on the first successful unlock and is never reset in this class. After that,
     * drawings and fingerprint successes are ignored.
     */
    private boolean isCheck;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pattern, container, false);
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
        patternLockView.addPatternLockListener(new PatternLockViewListener() {
            @Override
            public void onStarted() {
                // Starting a new drawing restores the prompt, replacing a try-again message left
                // by the previous attempt.
                if (!isCheck) {
                    if (isFinger) {
                        txtNoti.setText(getResources().
                                getString(R.string.please_use_fp_draw_pattern_to_unlock));
                    } else {
                        txtNoti.setText(getResources().
                                getString(R.string.please_draw_pattern_to_unlock));
                    }
                }
            }

            @Override
            public void onProgress(List<PatternLockView.Dot> progressPattern) {

            }

            @Override
            public void onComplete(List<PatternLockView.Dot> pattern) {
                if (!isCheck) {
                    String passPattern = PatternLockUtils.patternToString(patternLockView, pattern);
                    // Drawings whose string is three characters or shorter are rejected without
                    // comparing them to the saved pattern.
                    if (passPattern.length() > 3) {
                        if (pass.equals(passPattern)) {
                            // Set before the delay, so during the 300 ms wait a second drawing or
                            // a fingerprint success cannot unlock again.
                            isCheck = true;
                            if (isFinger) {
                                mFingerPrintAuthHelper.stopAuth();
                            }
                            // The Handler is tied to the thread running this listener, so the
                            // unlock runs there 300 ms later. Meanwhile the matched pattern stays
                            // on screen.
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
                            }, 300);
                        } else {
                            txtNoti.setText(getResources().
                                    getString(R.string.try_again));
                            // The wrong pattern stays visible under the try-again text for 300 ms,
                            // then it is cleared for the next attempt.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    patternLockView.clearPattern();
                                }
                            }, 300);

                        }
                    } else {
                        txtNoti.setText(getResources().
                                getString(R.string.try_again));
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                patternLockView.clearPattern();
                            }
                        }, 300);
                    }

                }
            }

            @Override
            public void onCleared() {

            }
        });


    }

    private void initViews() {
        isCheck = false;
        pass = mAppPref.getString("PATTERN_LOCK", "");
        isFinger = mAppPref.getBoolean("PFINGER_LOCK", false);
        // FingerprintManager exists only from API 23. On older platforms fingerprint is forced off
        // and the helper is never created.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            isFinger = false;
        }
        if (isFinger) {
            txtNoti.setText(getResources().
                    getString(R.string.please_use_fp_draw_pattern_to_unlock));
            mFingerPrintAuthHelper = FingerPrintAuthHelper.getHelper(getContext(), this);
        } else {
            txtNoti.setText(getResources().
                    getString(R.string.please_draw_pattern_to_unlock));
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    @Override
    public void onNoFingerPrintHardwareFound() {
        // Clearing isFinger makes onPause and onResume skip the helper from now on, leaving the
        // pattern as the only way in; onBelowMarshmallow does the same.
        isFinger = false;
        mFingerPrintAuthHelper.stopAuth();
    }

    @Override
    public void onNoFingerPrintRegistered() {
        // Only a note is shown. isFinger stays true, so the next onResume clears this note and
        // restarts authentication.
        txtFinger.setText(getResources().
                getString(R.string.note_there_are_no_finger_prints_registered_on_this_device));
    }

    @Override
    public void onBelowMarshmallow() {
        isFinger = false;
        mFingerPrintAuthHelper.stopAuth();
    }

    @Override
    public void onAuthSuccess(FingerprintManager.CryptoObject cryptoObject) {
        // The guard stops a fingerprint success from repeating an unlock already done by the
        // pattern or by an earlier fingerprint.
        if (!isCheck) {
            isCheck = true;
            if (isFinger) {
                mFingerPrintAuthHelper.stopAuth();
            }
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
        // The isFinger check is needed because the helper may never have been created.
        if (isFinger) {
            mFingerPrintAuthHelper.stopAuth();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isFinger) {
            // Clears any no-fingerprints note from an earlier onNoFingerPrintRegistered before
            // authentication restarts.
            txtFinger.setText("");
            mFingerPrintAuthHelper.startAuth();
        }
    }

}
