// Stand-in for Firebase Auth (a sign-in host, not served here): the stand-in never signs anyone in, so no user exists.
package com.google.firebase.auth;

public abstract class FirebaseUser {
    public abstract String getUid();

    public abstract String getPhoneNumber();

    /** The ID token, as a k.m.g.f.c (GetTokenResult). */
    public abstract com.google.android.gms.tasks.Task<k.m.g.f.c> getIdToken(boolean forceRefresh);
}
