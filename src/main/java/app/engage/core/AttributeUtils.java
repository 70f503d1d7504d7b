package app.engage.core;

import android.content.Context;
import android.os.Bundle;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONObject;

import app.engage.core.model.UserAttribute;

/**
 * Small helpers of the engagement SDK: empty checks, clock, conversions.
 */
public class AttributeUtils {

    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    public static boolean isNullOrEmpty(String text) {
        return isEmpty(text);
    }

    public static boolean isEmptyString(String text) {
        return isEmpty(text);
    }

    public static boolean isNotEmpty(JSONObject json) {
        return json != null && json.length() > 0;
    }

    public static long currentTime() {
        return System.currentTimeMillis();
    }

    public static long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static long currentTimeMs() {
        return System.currentTimeMillis();
    }

    /**
     * Current time in seconds.
     */
    public static long currentTimestamp() {
        return System.currentTimeMillis() / 1000L;
    }

    /**
     * A time in ms as a readable date, for logs.
     */
    public static String formatTimestamp(long timeMillis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(timeMillis));
    }

    public static String toHexString(byte[] bytes) {
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    /**
     * Each key becomes a string extra; null for a null json.
     */
    public static Bundle jsonToBundle(JSONObject json) {
        if (json == null) {
            return null;
        }
        Bundle bundle = new Bundle();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            bundle.putString(key, json.optString(key));
        }
        return bundle;
    }

    /**
     * Logs each extra as key : value, verbose.
     */
    public static void logBundleExtras(Bundle extras) {
        if (extras == null) {
            return;
        }
        for (String key : extras.keySet()) {
            Log.logVerbose(key + " : " + extras.get(key));
        }
    }

    /**
     * The unique id last cached by attribute tracking, or null.
     */
    public static String getCachedUniqueId(Context context) {
        return CoreInstance.getInstance(context).getPreferences().getString("user_attribute_unique_id", null);
    }

    /**
     * The app id the SDK was initialised with.
     */
    public static String getAppId() {
        return SdkInitConfig.getInstance().appId;
    }

    /**
     * An attribute json holds one attribute: its name as the key. Null when it holds none.
     */
    public static UserAttribute fromJson(JSONObject json) {
        if (json == null || json.length() == 0) {
            return null;
        }
        String name = json.keys().next();
        Object value = json.opt(name);
        String dataType = value == null ? "null" : value.getClass().getSimpleName();
        return new UserAttribute(name, String.valueOf(value), dataType, System.currentTimeMillis());
    }

    public static String formatValue(String value) {
        return value == null ? null : value.trim();
    }
}
