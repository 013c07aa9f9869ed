package com.message.phone8.os11.utils.fingerprintauth;

import android.hardware.fingerprint.FingerprintManager;

/**
 * What FingerPrintAuthHelper.startAuth reports. onAuthFailed codes: 456 the finger was not
 * recognised, 843 the sensor reported an error (the message says which).
 */
public interface FingerPrintAuthCallback {
    void onNoFingerPrintHardwareFound();

    void onNoFingerPrintRegistered();

    void onBelowMarshmallow();

    void onAuthSuccess(FingerprintManager.CryptoObject cryptoObject);

    void onAuthFailed(int errorCode, String errorMessage);
}
