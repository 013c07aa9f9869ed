/* Stand-in for Google Sign-In (play-services-auth)' GoogleSignInResult: not served by the registries here; always unsuccessful. */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInResult {
    GoogleSignInResult() {
    }

    public boolean isSuccess() {
        return false;
    }

    public GoogleSignInAccount getSignInAccount() {
        return null;
    }
}
