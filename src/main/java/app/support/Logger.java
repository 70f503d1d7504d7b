package app.support;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.HashMap;
import java.util.Map;

public class Logger {

    public static Map<Integer, String> levelNames = new HashMap<>();

    public static void logException(Throwable throwable) {
        FirebaseCrashlytics.getInstance().recordException(throwable);
    }

    public static void logMessage(String message) {
        FirebaseCrashlytics.getInstance().log(message);
    }

    /**
     * Formats "L/tag : message". Example: log(Log.WARN, "Net", "slow") sends "W/Net : slow".
     */
    public static void log(int android_log_level, String tag, String message) {

        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        StringBuilder sb = new StringBuilder();
        // The level names are filled on first use.
        if (levelNames.isEmpty()) {
            levelNames.put(Log.VERBOSE, "V");
            levelNames.put(Log.DEBUG, "D");
            levelNames.put(Log.INFO, "I");
            levelNames.put(Log.WARN, "W");
            levelNames.put(Log.ERROR, "E");
            levelNames.put(Log.ASSERT, "A");
        }
        String levelName = levelNames.get(android_log_level);
        if (levelName == null) {
            // Levels outside Android's six standard ones are shown as "U".
            levelName = "U";
        }
        sb.append(levelName).append("/").append(tag).append(" : ");
        crashlytics.log(sb.append(message).toString());
    }
}
