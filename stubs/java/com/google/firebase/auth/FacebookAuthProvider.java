/* Stand-in for Firebase Authentication's FacebookAuthProvider: not served by the registries here. */
package com.google.firebase.auth;

public class FacebookAuthProvider {
    public static AuthCredential getCredential(String accessToken) {
        return new AuthCredential("facebook:" + accessToken);
    }
}
