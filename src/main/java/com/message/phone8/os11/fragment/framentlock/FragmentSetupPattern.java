/*
 * Runs a two-step pattern lock setup: the user draws a pattern, taps Next, draws it again, and on
 * a match taps Confirm to store it as the lock, while a row toggles whether fingerprint unlock is
 * enabled as well. onViewCreated loads preferences, binds views, then runs initViews and
 * initListener. The pattern listener and onClick share isCheck and pass to know which round is
 * active. FingerPrintAuthHelper callbacks hide or swap the fingerprint rows, and isCheckDevice
 * guards the helper calls in onClick, onPause and onResume. Saving writes PATTERN_LOCK and
 * TYPE_LOCK 2, sets RESULT_OK and goes back.
 */
package com.message.phone8.os11.fragment.framentlock;

import android.annotation.SuppressLint;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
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

import com.andrognito.patternlockview.PatternLockView;
import com.andrognito.patternlockview.listener.PatternLockViewListener;
import com.andrognito.patternlockview.utils.PatternLockUtils;
import com.message.phone8.os11.R;
import com.message.phone8.os11.utils.fingerprintauth.FingerPrintAuthCallback;
import com.message.phone8.os11.utils.fingerprintauth.FingerPrintAuthHelper;
import com.message.phone8.os11.utils.fingerprintauth.FingerPrintUtils;
import com.otherlibrary.tiplibrary.AppPref;

import java.util.List;

import static android.app.Activity.RESULT_OK;

@SuppressWarnings("NullableProblems")
public class FragmentSetupPattern extends Fragment implements View.OnClickListener, FingerPrintAuthCallback {
    @BindView(R.id.pattern_lock_view)
    PatternLockView patternLockView;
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
    // true while the user is drawing the pattern a second time to confirm it
    private boolean isCheck;
    /**
     * Pattern string from the first round. Next can only be tapped after pass is set, so pass is
     * non-null whenever isCheck is true.
     */
    private String pass;
    private AppPref mAppPref;
    private FingerPrintAuthHelper mFingerPrintAuthHelper;
    /**
     * True only on API 23 or later, and only until a helper callback reports missing hardware or a
     * pre-M device; onClick, onPause and onResume touch mFingerPrintAuthHelper only while it is
     * true.
     */
    private boolean isCheckDevice;

    /**
     * Registers listeners on the bound views, so it must run after ButterKnife.bind; it also puts
     * the screen in the first round.
     */
    private void initListener() {
        isCheck = false;
        patternLockView.addPatternLockListener(new PatternLockViewListener() {

            @Override
            public void onStarted() {
                // Any new drawing hides Next, so Next only ever acts on the pattern completed most
                // recently.
                txtNext.setVisibility(View.INVISIBLE);
                if (!isCheck)
                    txtNoti.setText(R.string.please_draw_an_unlock_pattern);
                else
                    txtNoti.setText(R.string.draw_again);
            }

            @Override
            public void onProgress(List<PatternLockView.Dot> progressPattern) {

            }

            @Override
            public void onComplete(List<PatternLockView.Dot> pattern) {
                String temPass = PatternLockUtils.patternToString(patternLockView, pattern);
                // A pattern string of 3 characters or fewer is refused with a prompt to connect
                // more dots; nothing is stored and Next stays hidden.
                if (temPass.length() > 3) {
                    if (!isCheck) {
                        // First round: keep the pattern and offer Next. Drawing again before
                        // tapping Next replaces pass with the new valid pattern.
                        pass = temPass;
                        txtNext.setVisibility(View.VISIBLE);
                    } else {
                        // Second round: Next appears only if the drawing equals the stored
                        // pattern. On a mismatch the message changes and the wrong drawing stays
                        // on screen for 300 ms before it is cleared.
                        if (pass.equals(temPass)) {
                            txtNext.setVisibility(View.VISIBLE);
                        } else {
                            txtNoti.setText(R.string.try_again);
                            // Handler() uses the looper of the calling thread, the UI thread where
                            // this listener runs, so clearPattern runs there too.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    patternLockView.clearPattern();
                                }
                            }, 300L);
                        }
                    }
                } else {
                    txtNoti.setText(R.string.connect_dots);
                }
            }

            @Override
            public void onCleared() {
            }
        });
        txtCannel.setOnClickListener(this);
        txtNext.setOnClickListener(this);
        layoutEnableFinger.setOnClickListener(this);
        layoutNotFinger.setOnClickListener(this);
    }

    private void initViews() {
        // Fingerprint support is assumed on API 23 (M) and later; a helper callback can still turn
        // isCheckDevice off afterwards.
        isCheckDevice = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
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
                    if (!isCheck) {
                        // Move to the confirm round: clear the drawing, hide Next until a matching
                        // pattern is drawn, and relabel it Confirm.
                        patternLockView.clearPattern();
                        isCheck = true;
                        txtNext.setVisibility(View.INVISIBLE);
                        txtNext.setText(R.string.confirm);
                        txtNoti.setText(R.string.draw_again);
                    } else {
                        // Stores the pattern and records pattern as the lock type, value 2; the
                        // pin setup screen writes 1.
                        mAppPref.putString("PATTERN_LOCK", pass);
                        mAppPref.putInt("TYPE_LOCK", 2);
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
                // Flips PFINGER_LOCK at once, whether or not a pattern is ever saved, and swaps
                // the switch image to match the new value.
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
        return inflater.inflate(R.layout.fragment_setup_pattern, container, false);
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
