/* Stand-in for Google Sign-In (play-services-auth)' GoogleSignInAccount: not served by the registries here; none is ever made. */
package com.google.android.gms.auth.api.signin;

public abstract class GoogleSignInAccount {
    public abstract String getId();

    public abstract String getIdToken();
}
