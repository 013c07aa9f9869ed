/*
 * Shows a fingerprint-only unlock screen. When the view is created, it gets a
 * FingerPrintAuthHelper with itself as the FingerPrintAuthCallback. It starts authentication on
 * every resume and stops it on every pause. The helper's results come back through the callback
 * methods. These either write a reason into txtNoti, toast a failed attempt, or, on success, mark
 * the hosting LockActivity as passed and back out of it.
 */
package com.message.phone8.os11.fragment.framentlock;

import android.annotation.SuppressLint;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.message.phone8.os11.R;
import com.message.phone8.os11.activity.lockapp.LockActivity;
import com.message.phone8.os11.utils.fingerprintauth.FingerPrintAuthCallback;
import com.message.phone8.os11.utils.fingerprintauth.FingerPrintAuthHelper;
import com.otherlibrary.tiplibrary.AppPref;

public class FragmentFingerPrint extends Fragment
        implements View.OnClickListener, FingerPrintAuthCallback {

    /**
     * Filled in by ButterKnife.bind in onViewCreated; the no-hardware, no-prints and old-platform
     * callbacks write their explanation here.
     */
    @BindView(R.id.txt_noti)
    TextView txtNoti;

    private AppPref mAppPref;
    private FingerPrintAuthHelper mFingerPrintAuthHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_finger, container, false);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAppPref = AppPref.getPref(getActivity());
        // Views are bound before the helper is created, so a callback that writes txtNoti finds
        // the field set.
        ButterKnife.bind(this, view);
        initViews();
        initListener();

    }

    private void initListener() {

    }

    private void initViews() {
        // The helper is created once per view. onResume and onPause use it without a null check,
        // which holds because onViewCreated runs before the first onResume.
        mFingerPrintAuthHelper = FingerPrintAuthHelper.getHelper(getContext(), this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    @Override
    public void onNoFingerPrintHardwareFound() {
        txtNoti.setText("Your device does not have finger print scanner. Please type 1234 to authenticate.");
    }

    @Override
    public void onNoFingerPrintRegistered() {
        txtNoti.setText("There are no finger prints registered on this device. Please register " +
                "your finger from settings.");
    }

    @Override
    public void onBelowMarshmallow() {
        txtNoti.setText("You are running older version of android that does not support finger " +
                "print authentication. Please type 1234 to authenticate.");
    }

    /**
     * The host must be a LockActivity or the cast throws. setPass(true) is recorded before the
     * back press hands control back to the activity.
     */
    @Override
    public void onAuthSuccess(FingerprintManager.CryptoObject cryptoObject) {
        ((LockActivity)getActivity()).setPass(true);
        getActivity().onBackPressed();

    }

    /**
     * Only the two helper constants are handled; any other error code falls through the switch
     * with no feedback. A SENSOR_ERROR shows the helper's own message text.
     */
    @Override
    public void onAuthFailed(int errorCode, String errorMessage) {
        // 456: finger not recognized, 843: unrecoverable error
        switch (errorCode) {
            case FingerPrintAuthHelper.CANNOT_RECOGNIZE_ERROR:
                Toast.makeText(getContext(), "Cannot recognize your finger print. Please try again.",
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
        // Stopping here means the sensor listens only while this screen is in the foreground;
        // onResume restarts it.
        mFingerPrintAuthHelper.stopAuth();
    }

    @Override
    public void onResume() {
        super.onResume();
        mFingerPrintAuthHelper.startAuth();
    }

}
