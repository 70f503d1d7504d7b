package app.engage.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class v {

    /**
     * Whether the app is a debuggable build.
     */
    public static boolean e(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Null, empty or blank.
     */
    public static boolean b(String text) {
        return text == null || text.trim().isEmpty();
    }
}
