/* Stand-in for Firebase Authentication's GoogleAuthProvider: not served by the registries here. */
package com.google.firebase.auth;

public class GoogleAuthProvider {
    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential("google:" + idToken);
    }
}
