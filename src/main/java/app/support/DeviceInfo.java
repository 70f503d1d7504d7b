/*
 * Static helpers that gather device, network and identity facts: network type and carrier from
 * system services, a display name for the device, the advertising id, emulator checks, country
 * code and camera policy. The app-assigned device id is cached in a static field backed by
 * PreferenceStore under "kiwiDeviceId"; getDeviceId fills the cache and setDeviceId replaces it.
 * Several methods reach system services through JoyrideApplication.instance, so the application
 * must exist first. getNetworkType and getCarrierName report exceptions to CrashHandler and return
 * fallback strings rather than throwing.
 */
package app.support;

import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.opengl.GLES20;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.firebase.crashlytics.internal.common.CommonUtils;
import com.draviria.joyride.JoyrideApplication;

import java.io.File;

import app.crash.CrashHandler;
import app.battle.analytics.JoyrideUtils;
import app.quest.UserManager;
import app.stream.stats.CameraCapturer;

public class DeviceInfo {
    /**
     * Null until a positive id has been read or set; once filled, getDeviceId no longer reads
     * preferences.
     */
    public static Long cachedDeviceId;
    public static String cachedString;

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
    }

    /**
     * Returns a label for the active network. No active network or a disconnected one gives
     * "no_internet", and a thrown exception gives "unknown_exception".
     */
    public static String getNetworkType() {
        try {
            ConnectivityManager cm = (ConnectivityManager) JoyrideApplication.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo ni = cm.getActiveNetworkInfo();
            if (ni != null) {
                if (!ni.isConnected()) {
                    return "no_internet";
                }
                // Type 1 is ConnectivityManager.TYPE_WIFI and type 0 is TYPE_MOBILE. Any other
                // type, such as ethernet, skips both checks and returns "unknown".
                if (ni.getType() == 1) {
                    return "wifi";
                }
                if (ni.getType() == 0) {
                    // Subtypes are TelephonyManager network-type codes grouped by generation. A
                    // code not listed, such as 0 or 20, breaks out of the switch to "unknown".
                    switch (ni.getSubtype()) {
                        case 1:
                        case 2:
                        case 4:
                        case 7:
                        case 11:
                            return "2G";
                        case 3:
                        case 5:
                        case 6:
                        case 8:
                        case 9:
                        case 10:
                        case 12:
                        case 14:
                        case 15:
                            return "3G";
                        case 13:
                            return "4G";
                        default:
                            break;
                    }
                }
                return "unknown";
            }
            return "no_internet";
        }
        catch (Exception e) {
            CrashHandler.reportException(e);
            return "unknown_exception";
        }
    }

    /**
     * Example: manufacturer "Google" with model "Pixel 5" gives "Google Pixel 5", and "samsung"
     * with model "samsung SM-G9" gives "Samsung SM-G9". The prefix test is case-sensitive, and
     * only the manufacturer is capitalized in the second branch.
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer))
            return capitalizeWords(model);
        return capitalizeWords(manufacturer) + " " + model;
    }


    /**
     * Returns the initial empty string when tracking is limited, the info is null or the lookup
     * throws. The lookup blocks, so callers keep it off the main thread.
     */
    public static String getAdvertisingId() {
        String id = "";

        try {
            AdvertisingIdClient.Info idfaInfo = AdvertisingIdClient.getAdvertisingIdInfo(JoyrideApplication.instance);
            if (idfaInfo != null && !idfaInfo.isLimitAdTrackingEnabled()) {
                id = idfaInfo.getId();
            }
        } catch (Exception e) {
            String msg = new StringBuilder().append("getIdfaAsync failed for ")
                                            .append(e.getMessage())
                                            .toString();
        }
        return id;
    }

    public static String getDeviceIdString() {
        return Long.toString(getDeviceId());
    }

    /**
     * A missing or non-positive stored value returns -1 without caching it, so each later call
     * reads preferences again until a positive id is stored.
     */
    public static long getDeviceId() {
        if (cachedDeviceId == null) {
            long id = PreferenceStore.getLong("kiwiDeviceId", -1);
            if (id <= 0) {
                return -1;
            }
            cachedDeviceId = id;
        }
        return cachedDeviceId;
    }

    /**
     * Upper-cases the first letter after each whitespace and at the start. The flag stays set
     * across non-letters, so "(abc 1st" becomes "(Abc 1St". Null or empty input is returned
     * unchanged.
     */
    public static String capitalizeWords(String text) {

        if (TextUtils.isEmpty(text))
            return text;

        char[] arr = text.toCharArray();
        boolean capitalizeNext = true;
        StringBuilder phrase = new StringBuilder();
        for (char c : arr) {
            if (capitalizeNext && Character.isLetter(c)) {
                phrase.append(Character.toUpperCase(c));
                capitalizeNext = false;
                continue;
            } else if (Character.isWhitespace(c)) {
                capitalizeNext = true;
            }
            phrase.append(c);
        }

        return phrase.toString();
    }

    /**
     * Builds a multi-line report of user id, device id, a fixed app-version literal, device name,
     * carrier and Android id, using the platform line separator.
     */
    public static String getDeviceDetails(Context context) {
        String tab = System.getProperty("line.separator");
        StringBuilder sbPutExtra = new StringBuilder("");
        sbPutExtra.append("--DETAILS--");
        sbPutExtra.append(tab).append("UserId : " + UserManager.getInstance().getUserModel().getUserIdAsString());
        sbPutExtra.append(tab).append("Device Id : " + DeviceInfo.getDeviceIdString());
        sbPutExtra.append(tab).append("App Version : " + "4.1.6");
        sbPutExtra.append(tab).append("Device Name : " + getDeviceName());
        sbPutExtra.append(tab).append("Carrier Name : " + getCarrierName());
        sbPutExtra.append(tab).append("Android Id : " + android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID));

        return sbPutExtra.toString();
    }

    /**
     * True when any check matches. Evaluation stops at the first match, so the file lookup and the
     * GL renderer queries run only when the earlier checks fail. Calling equalsIgnoreCase on the
     * literal tolerates a null renderer string.
     */
    public static boolean isEmulator(Context context) {
        return CommonUtils.isEmulator(context) || Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown") || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for x86")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT)
                || Build.PRODUCT.contains("vbox86p")
                || Build.DEVICE.contains("vbox86p")
                || Build.HARDWARE.contains("vbox86")
                || new File(Environment.getExternalStorageDirectory().toString() + File.separatorChar + "windows" + File.separatorChar + "BstSharedFolder").exists()
                || "Bluestacks".equalsIgnoreCase(GLES20.glGetString(GLES20.GL_RENDERER))
                || "youwave".equalsIgnoreCase(GLES20.glGetString(GLES20.GL_RENDERER));
    }

    /**
     * Prefers the network country ISO and upper-cases it. When that is empty, it falls back to the
     * configured locale's country, e.g. "" then "IN".
     */
    public static String getCountryCode(Context context) {
        String mCountryCode = "";
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        mCountryCode = tm.getNetworkCountryIso();
        mCountryCode = mCountryCode.toUpperCase();
        if (TextUtils.isEmpty(mCountryCode)) {
            mCountryCode = context.getResources().getConfiguration().locale.getCountry();
            mCountryCode = mCountryCode.toUpperCase();
        }
        return mCountryCode;
    }

    /**
     * An empty operator name, as on devices without a SIM, gives "unknown".
     */
    public static String getCarrierName() {
        try {
            TelephonyManager tm = (TelephonyManager) JoyrideApplication.instance.getSystemService(Context.TELEPHONY_SERVICE);
            String carrierName = tm.getNetworkOperatorName();
            if (!TextUtils.isEmpty(carrierName)) {
                return carrierName;
            }
            return "unknown";
        }
        catch (Exception e) {
            CrashHandler.reportException(e);
            return "unknown_exception";
        }
    }

    /**
     * A device-policy camera block always wins. Otherwise, passing true also requires that
     * CameraCapturer did not fail to initialise, and passing false ignores that state.
     */
    public static boolean isCameraAllowed(boolean disallowCameraIfInitFailed) {
        DevicePolicyManager dpm = (DevicePolicyManager) JoyrideApplication.instance.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // A null admin asks whether any active admin has disabled the camera.
        if (dpm.getCameraDisabled(null)) {
            return false;
        }
        return !disallowCameraIfInitFailed || !CameraCapturer.getInstance().initFailed;
    }

    /**
     * Ignores non-positive ids and ids equal to the current one. Otherwise it updates the static
     * cache, the preference and the JoyrideUtils cache together, so later reads agree.
     */
    public static void setDeviceId(long deviceId) {
        if (getDeviceId() != deviceId && deviceId > 0) {
            cachedDeviceId = Long.valueOf(deviceId);
            PreferenceStore.putLong("kiwiDeviceId", deviceId);
            JoyrideUtils.setCacheValue("kiwiDeviceId", deviceId + "");
        }
    }
}
