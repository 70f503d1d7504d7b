// Stand-in for the Adjust SDK (attribution host, not rebuilt here): the SDK entry. It keeps the configuration and session
// parameters and sends nothing; the advertising id is unavailable here, so it is read back as null.
package com.adjust.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.Map;

public class Adjust {

    private static final Map<String, String> sessionCallbackParameters = new LinkedHashMap<>();
    private static AdjustConfig config;
    private static boolean resumed;

    public static void addSessionCallbackParameter(String key, String value) {
        sessionCallbackParameters.put(key, value);
    }

    public static void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
    }

    public static void onResume() {
        resumed = true;
    }

    public static void onPause() {
        resumed = false;
    }

    public static void trackEvent(AdjustEvent event) {
    }

    public static void getGoogleAdId(Context context, final OnDeviceIdsRead listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onGoogleAdIdRead(null));
    }
}
