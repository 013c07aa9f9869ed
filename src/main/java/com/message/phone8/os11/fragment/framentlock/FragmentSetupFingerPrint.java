/*
 * Turns on fingerprint locking. It starts the FingerPrintAuthHelper on every resume and stops it
 * on every pause. On the first successful fingerprint it stores 3 as TYPE_LOCK in AppPref, shows
 * the switch as on, hides the notice and sets RESULT_OK on the host activity. When fingerprint
 * cannot be used, the callbacks hide the switch row and explain why in txtNoti.
 */
package com.message.phone8.os11.fragment.framentlock;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.message.phone8.os11.R;
import com.message.phone8.os11.utils.fingerprintauth.FingerPrintAuthCallback;
import com.message.phone8.os11.utils.fingerprintauth.FingerPrintAuthHelper;
import com.otherlibrary.tiplibrary.AppPref;

public class FragmentSetupFingerPrint extends Fragment
        implements View.OnClickListener, FingerPrintAuthCallback {

    @BindView(R.id.txt_noti)
    TextView txtNoti;
    @BindView(R.id.image_enable_finger)
    ImageView imageFinger;
    @BindView(R.id.layout_finger)
    TableRow layoutFinger;

    private AppPref mAppPref;
    private FingerPrintAuthHelper mFingerPrintAuthHelper;
    /**
     * Lock type read from TYPE_LOCK, 0 when unset. It is set to 3 here after a fingerprint
     * success.
     */
    private int type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_setup_finger, container, false);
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

    }

    private void initViews() {
        // lock type 3 means fingerprint lock is enabled
        type = mAppPref.getInt("TYPE_LOCK", 0);
        // A saved type of 3 starts the screen in the same state onAuthSuccess produces: switch on,
        // notice hidden.
        if (type == 3) {
            imageFinger.setImageResource(R.drawable.switch_on);
            txtNoti.setVisibility(View.GONE);
        }
        // The helper is created whatever the saved type, so a device that cannot use fingerprint
        // still gets layoutFinger hidden by the callbacks.
        mFingerPrintAuthHelper = FingerPrintAuthHelper.getHelper(getContext(), this);
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onNoFingerPrintHardwareFound() {
        layoutFinger.setVisibility(View.GONE);
        txtNoti.setText("Your device does not have finger print scanner. Please type 1234 to authenticate.");
    }

    @Override
    public void onNoFingerPrintRegistered() {
        layoutFinger.setVisibility(View.GONE);
        txtNoti.setText("There are no finger prints registered on this device. Please register " +
                "your finger from settings.");
    }

    @Override
    public void onBelowMarshmallow() {
        layoutFinger.setVisibility(View.GONE);
        txtNoti.setText("You are running older version of android that does not support finger " +
                "print authentication. Please type 1234 to authenticate.");
    }

    @Override
    public void onAuthSuccess(FingerprintManager.CryptoObject cryptoObject) {
        // Checking the cached type makes repeated successes do nothing, so the preference is
        // written and the toast shown once per screen.
        if (type != 3) {
            type = 3;
            mAppPref.putInt("TYPE_LOCK", 3);
            imageFinger.setImageResource(R.drawable.switch_on);
            txtNoti.setVisibility(View.GONE);
            // Sets the host activity's result without finishing it.
            getActivity().setResult(Activity.RESULT_OK);
            Toast.makeText(getActivity(), "Successfully", Toast.LENGTH_SHORT).show();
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
        // No null check is needed: initViews always creates the helper before the first pause.
        mFingerPrintAuthHelper.stopAuth();
    }

    @Override
    public void onResume() {
        super.onResume();
        mFingerPrintAuthHelper.startAuth();
    }

}
