/* Stand-in for Firebase Authentication's PhoneAuthCredential: not served by the registries here; valid
   when its code is the one PhoneAuthProvider made for the verification id. */
package com.google.firebase.auth;

public class PhoneAuthCredential extends AuthCredential {
    private final String verificationId, code;

    PhoneAuthCredential(String verificationId, String code) {
        super(verificationId);
        this.verificationId = verificationId;
        this.code = code;
    }

    @Override
    FirebaseUser user() {
        String[] sent = PhoneAuthProvider.sent(verificationId);
        return sent == null || !sent[1].equals(code) ? null : new FirebaseUser(uid("phone:" + sent[0]), sent[0]);
    }
}
