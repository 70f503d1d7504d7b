// Stand-in for a RootBeer-like root-detection library (used only under the obfuscated name k.v.a.b, not served here):
// checks the device for su binaries, root-manager apps and a test-keys build.
package k.v.a;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.File;

public class b {

    private static final String[] BINARY_PATHS = {"/data/local/", "/data/local/bin/", "/data/local/xbin/", "/sbin/",
            "/su/bin/", "/system/bin/", "/system/bin/.ext/", "/system/bin/failsafe/", "/system/sd/xbin/",
            "/system/usr/we-need-root/", "/system/xbin/", "/cache/", "/data/", "/dev/"};
    private static final String[] ROOT_APPS = {"com.noshufou.android.su", "com.noshufou.android.su.elite",
            "eu.chainfire.supersu", "com.koushikdutta.superuser", "com.thirdparty.superuser", "com.yellowes.su",
            "com.topjohnwu.magisk"};

    private final Context context;

    public b(Context context) {
        this.context = context;
    }

    /** Whether the device looks rooted: a root-manager app, an su binary, or a test-keys build. */
    public boolean e() {
        return hasRootApp() || f() || isTestKeysBuild();
    }

    /** Whether an su binary is on the device. */
    public boolean f() {
        for (String path : BINARY_PATHS) {
            if (new File(path, "su").exists()) {
                return true;
            }
        }
        return false;
    }

    private boolean isTestKeysBuild() {
        return Build.TAGS != null && Build.TAGS.contains("test-keys");
    }

    private boolean hasRootApp() {
        PackageManager pm = context.getPackageManager();
        for (String packageName : ROOT_APPS) {
            try {
                pm.getPackageInfo(packageName, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                // not installed
            }
        }
        return false;
    }
}
