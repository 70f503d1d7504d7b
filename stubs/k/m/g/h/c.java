// Stand-in for Firebase Crashlytics (analytics, not served here), under the obfuscated name the code uses: logs and exceptions go to logcat.
package k.m.g.h;

import android.util.Log;

public class c {
    private static final c INSTANCE = new c();

    /** getInstance */
    public static c a() {
        return INSTANCE;
    }

    /** recordException */
    public void a(Throwable throwable) {
        Log.w("Crashlytics", "non-fatal", throwable);
    }

    /** log */
    public void a(String message) {
        Log.i("Crashlytics", String.valueOf(message));
    }
}
