// Stand-in for Firebase Auth (a sign-in host, not served here): the stand-in never signs anyone in, so no user exists.
package com.google.firebase.auth;

public abstract class FirebaseUser {
    public abstract String getUid();

    public abstract String getPhoneNumber();

    public abstract com.google.android.gms.tasks.Task<GetTokenResult> getIdToken(boolean forceRefresh);
}
