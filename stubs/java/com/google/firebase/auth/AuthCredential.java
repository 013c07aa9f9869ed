/* Stand-in for Firebase Authentication's AuthCredential: not served by the registries here; one
   identity signs in as one user, its uid made from the identity, and is linked to one user at most. */
package com.google.firebase.auth;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AuthCredential {
    /** Identity -> uid of the user it is linked to. */
    private static final Map<String, String> LINKED = new HashMap<>();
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

    /** Links this identity to the user with that uid; false when another user has it. */
    boolean linkTo(String uid) {
        synchronized (LINKED) {
            String linked = LINKED.get(identity);
            if (linked == null) {
                LINKED.put(identity, uid);
            }
            return linked == null || linked.equals(uid);
        }
    }
}
