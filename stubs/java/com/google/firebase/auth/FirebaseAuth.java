/* Stand-in for Firebase Authentication: not served by the registries here; a plain local sign-in that
   only lets the project's code run. */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseException;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        TaskCompletionSource<AuthResult> t = new TaskCompletionSource<>();
        FirebaseUser user = credential.user();
        if (user == null) {
            t.setException(new FirebaseException("The verification code is invalid."));
        } else {
            currentUser = user;
            t.setResult(new AuthResult(user));
        }
        return t.getTask();
    }
}
