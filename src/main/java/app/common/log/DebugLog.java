package app.common.log;

import android.util.Log;

/**
 * Debug-level log lines.
 */
public class DebugLog {
    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
