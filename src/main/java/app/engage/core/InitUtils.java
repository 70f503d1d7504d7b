package app.engage.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class InitUtils {

    /**
     * Whether the app is a debuggable build.
     */
    public static boolean isDebuggable(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Null, empty or blank.
     */
    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }
}
