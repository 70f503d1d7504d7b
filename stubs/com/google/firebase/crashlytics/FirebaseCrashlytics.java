// Stand-in for Firebase Crashlytics (analytics, not served here): FirebaseCrashlytics; logs and exceptions go to logcat.
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void recordException(Throwable throwable) {
        Log.w("Crashlytics", "non-fatal", throwable);
    }

    public void log(String message) {
        Log.i("Crashlytics", String.valueOf(message));
    }
}
