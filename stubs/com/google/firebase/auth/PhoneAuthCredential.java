// Stand-in for Firebase Auth (a sign-in host, not served here).
package com.google.firebase.auth;

public class PhoneAuthCredential {
    private final String verificationId;
    private final String smsCode;

    PhoneAuthCredential(String verificationId, String smsCode) {
        this.verificationId = verificationId;
        this.smsCode = smsCode;
    }

    /** getSmsCode */
    public String t() {
        return smsCode;
    }

    String getVerificationId() {
        return verificationId;
    }
}
