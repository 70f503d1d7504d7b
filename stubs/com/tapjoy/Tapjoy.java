// Stand-in for the Tapjoy SDK (offerwall host, not rebuilt here): the SDK entry; connecting succeeds locally, and nothing is sent.
package com.tapjoy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Hashtable;

public class Tapjoy {

    private static boolean connected;
    private static boolean debugEnabled;
    private static String userId;

    public static boolean connect(Context context, String sdkKey, Hashtable<String, ?> flags, final TJConnectListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            connected = true;
            if (listener != null) {
                listener.onConnectSuccess();
            }
        });
        return true;
    }

    public static boolean isConnected() {
        return connected;
    }

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static void setUserID(String id) {
        userId = id;
    }

    public static void trackPurchase(String productId, String price, String currencyCode, String campaignId) {
    }
}
