package app.engage.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.UUID;

/**
 * Device and request helpers of the device add call.
 */
public class ChallengeRemoveHandler {

    public static String getAppId() {
        return AttributeUtils.getAppId();
    }

    /**
     * SHA-256 of the text, as lower-case hex; null when it cannot be computed.
     */
    public static String computeHash(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            return AttributeUtils.toHexString(digest.digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            Log.logger.e("ChallengeRemoveHandler computeHash() : ", e);
            return null;
        }
    }

    public static String getAndroidId(Context context) {
        try {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean hasFeature(Context context, String feature) {
        return context.getPackageManager().hasSystemFeature(feature);
    }

    /**
     * The advertising id as name and the limit-ad-tracking flag (1 or 0) as count; null when
     * there is none.
     */
    public static CountedName getAdvertisingInfo(Context context) {
        try {
            AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
            if (info == null || TextUtils.isEmpty(info.getId())) {
                return null;
            }
            return new CountedName(info.getId(), info.isLimitAdTrackingEnabled() ? 1 : 0);
        } catch (Exception e) {
            Log.logger.e("ChallengeRemoveHandler getAdvertisingInfo() : ", e);
            return null;
        }
    }

    /**
     * A new id for each request.
     */
    public static String getBid() {
        return UUID.randomUUID().toString();
    }

    public static String getRequestTime() {
        return String.valueOf(System.currentTimeMillis());
    }

    public static boolean isStringEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    /**
     * "wifi" or "mobile" for the active network; null without one.
     */
    public static String getNetworkTypeName(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
            if (info == null || !info.isConnected()) {
                return null;
            }
            return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
        } catch (Exception e) {
            return null;
        }
    }
}
