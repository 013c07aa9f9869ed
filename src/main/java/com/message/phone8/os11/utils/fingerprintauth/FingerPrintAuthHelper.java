/*
 * Checks the Android version, the fingerprint sensor and enrolment, then listens for a finger and
 * turns each sensor event into a FingerPrintAuthCallback call. A helper holds at most one
 * CancellationSignal. startAuth cancels any earlier listening before it begins, and stopAuth
 * cancels the signal and forgets it. Each listening session gets a fresh AES cipher from the
 * Android key store when one can be made, and otherwise listens with none.
 */
package com.message.phone8.os11.utils.fingerprintauth;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

/**
 * Listens to the fingerprint sensor between startAuth and stopAuth and reports to the callback.
 */
public class FingerPrintAuthHelper {
    public static final int CANNOT_RECOGNIZE_ERROR = 456;
    public static final int SENSOR_ERROR = 843;
    /**
     * Alias of the key in the Android key store; each getCryptoObject call generates a key under
     * it again.
     */
    private static final String KEY_NAME = "fingerprint_lock";

    private final Context context;
    private final FingerPrintAuthCallback callback;
    /**
     * Set only while listening, and cleared by stopAuth.
     */
    private CancellationSignal cancellationSignal;

    /**
     * Private, so instances come only from getHelper.
     */
    private FingerPrintAuthHelper(Context context, FingerPrintAuthCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public static FingerPrintAuthHelper getHelper(Context context, FingerPrintAuthCallback callback) {
        return new FingerPrintAuthHelper(context, callback);
    }

    /**
     * Reports below-M, no sensor or no finger enrolled at once; else listens for a finger.
     */
    public void startAuth() {
        // FingerprintManager exists only from API 23, so older devices are reported before the
        // service is looked up.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            callback.onBelowMarshmallow();
            return;
        }
        FingerprintManager manager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        // A null manager counts as no hardware.
        if (manager == null || !manager.isHardwareDetected()) {
            callback.onNoFingerPrintHardwareFound();
        } else if (!manager.hasEnrolledFingerprints()) {
            callback.onNoFingerPrintRegistered();
        } else {
            // Cancels a session that is still running, so two sessions never listen at once.
            stopAuth();
            // Kept in a local so each callback checks its own session, not whichever one the field
            // holds later.
            final CancellationSignal signal = new CancellationSignal();
            cancellationSignal = signal;
            manager.authenticate(getCryptoObject(), signal, 0, new FingerprintManager.AuthenticationCallback() {
                @Override
                public void onAuthenticationError(int errorCode, CharSequence errString) {
                    // Cancelling a session makes the system report an error. Errors that arrive
                    // after this session's signal was cancelled are dropped, so stopAuth and a
                    // restart produce no onAuthFailed.
                    if (!signal.isCanceled()) {
                        // The system's error code is replaced by SENSOR_ERROR; only its message is
                        // passed on.
                        callback.onAuthFailed(SENSOR_ERROR, String.valueOf(errString));
                    }
                }

                @Override
                public void onAuthenticationFailed() {
                    // A finger that does not match. This does not end the session; the sensor
                    // keeps listening.
                    callback.onAuthFailed(CANNOT_RECOGNIZE_ERROR, "Fingerprint not recognized");
                }

                @Override
                public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                    // The crypto object is null when getCryptoObject could not make one.
                    callback.onAuthSuccess(result.getCryptoObject());
                }
            }, null);
        }
    }

    /**
     * Stops listening; safe when not listening.
     */
    public void stopAuth() {
        if (cancellationSignal != null) {
            // The field is cleared before cancel, so a stopAuth or startAuth reached while
            // cancelling finds nothing left to cancel.
            CancellationSignal signal = cancellationSignal;
            cancellationSignal = null;
            signal.cancel();
        }
    }

    /**
     * A cipher on a key that needs the finger to unlock; null (authenticate without one) when
     * the Android key store cannot make it.
     */
    @TargetApi(23)
    private FingerprintManager.CryptoObject getCryptoObject() {
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            // The Android key store has to be loaded, with no parameters, before it is used.
            keyStore.load(null);
            KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            // A user-authenticated key: a cipher on it can only be used after a matching finger
            // unlocks it.
            generator.init(new KeyGenParameterSpec.Builder(KEY_NAME,
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .build());
            generator.generateKey();
            Cipher cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                    + KeyProperties.BLOCK_MODE_CBC + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7);
            // The key is fetched back by its alias with no password, and the cipher is set up for
            // encryption.
            cipher.init(Cipher.ENCRYPT_MODE, (SecretKey) keyStore.getKey(KEY_NAME, null));
            return new FingerprintManager.CryptoObject(cipher);
        } catch (Exception e) {
            return null;
        }
    }
}
