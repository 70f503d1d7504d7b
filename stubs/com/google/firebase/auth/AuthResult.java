// Stand-in for Firebase Auth (a sign-in host, not served here).
package com.google.firebase.auth;

public interface AuthResult {
    FirebaseUser getUser();
}
