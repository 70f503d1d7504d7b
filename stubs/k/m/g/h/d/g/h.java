// Stand-in for Firebase Crashlytics CommonUtils (not served here), under the obfuscated name the code uses: emulator and root checks.
package k.m.g.h.d.g;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.io.File;

public class h {

    /** isEmulator */
    public static boolean g(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return "sdk".equals(Build.PRODUCT) || "google_sdk".equals(Build.PRODUCT) || androidId == null;
    }

    /** isRooted: test-keys on a real device, or an su binary in the usual places. */
    public static boolean h(Context context) {
        boolean emulator = g(context);
        String tags = Build.TAGS;
        if (!emulator && tags != null && tags.contains("test-keys")) {
            return true;
        }
        if (new File("/system/app/Superuser.apk").exists()) {
            return true;
        }
        return !emulator && new File("/system/xbin/su").exists();
    }
}
