/* Stand-in for Firebase Authentication's FirebaseUser: not served by the registries here. */
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseException;

public class FirebaseUser {
    private final String uid, phoneNumber;

    FirebaseUser(String uid, String phoneNumber) {
        this.uid = uid;
        this.phoneNumber = phoneNumber;
    }

    public String getUid() {
        return uid;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    /** Answers a second later, as a server would, so a screen can be left while it is pending. */
    public Task<AuthResult> linkWithCredential(AuthCredential credential) {
        final TaskCompletionSource<AuthResult> t = new TaskCompletionSource<>();
        final boolean linked = credential.linkTo(uid);
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (linked) {
                t.setResult(new AuthResult(this));
            } else {
                t.setException(new FirebaseException("This credential is already associated with a different user account."));
            }
        }, 1000);
        return t.getTask();
    }
}
