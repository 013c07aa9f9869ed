/* Stand-in for Firebase Authentication's FirebaseUser: not served by the registries here. */
package com.google.firebase.auth;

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

    public Task<AuthResult> linkWithCredential(AuthCredential credential) {
        TaskCompletionSource<AuthResult> t = new TaskCompletionSource<>();
        if (credential.linkTo(uid)) {
            t.setResult(new AuthResult(this));
        } else {
            t.setException(new FirebaseException("This credential is already associated with a different user account."));
        }
        return t.getTask();
    }
}
