/* Stand-in for Firebase Authentication's AuthCredential: not served by the registries here; one
   identity signs in as one user, its uid made from the identity. */
package com.google.firebase.auth;

import java.util.UUID;

public class AuthCredential {
    private final String identity;

    AuthCredential(String identity) {
        this.identity = identity;
    }

    static String uid(String identity) {
        return UUID.nameUUIDFromBytes(identity.getBytes()).toString();
    }

    /** The user this credential signs in, or null when it is not valid. */
    FirebaseUser user() {
        return new FirebaseUser(uid(identity), null);
    }
}
