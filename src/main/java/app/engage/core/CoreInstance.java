package app.engage.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.moe.pushlibrary.models.GeoLocation;

/**
 * The engagement SDK's own preferences file and the values kept in it.
 */
public class CoreInstance {

    public static volatile CoreInstance instance;

    public final Context context;
    public final SharedPreferences preferences;

    public CoreInstance(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.preferences = this.context.getSharedPreferences("pref_engage", Context.MODE_PRIVATE);
    }

    public static CoreInstance getInstance(Context context) {
        if (instance == null) {
            synchronized (CoreInstance.class) {
                if (instance == null) {
                    instance = new CoreInstance(context);
                }
            }
        }
        return instance;
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    public SharedPreferences getSharedPreferences() {
        return preferences;
    }

    public String getStoredToken() {
        return preferences.getString("push_token", "");
    }

    public void storeToken(String token) {
        preferences.edit().putString("push_token", token).apply();
    }

    /**
     * The push id is the stored push token.
     */
    public String getPushId() {
        return getStoredToken();
    }

    public boolean isOptedOut() {
        return preferences.getBoolean("data_tracking_opt_out", false);
    }

    public boolean isPushOptedOut() {
        return preferences.getBoolean("push_opt_out", false);
    }

    public boolean isTrackingRestricted() {
        return isOptedOut();
    }

    public boolean isDebugBuild() {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public int getVersionCode() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    public String getAppVersionName() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * How long a trigger campaign stays valid after its last update, in ms; 0 turns the check off.
     */
    public long getStaleInterval() {
        return preferences.getLong("dt_stale_interval", 0L);
    }

    public long getLastSyncTime() {
        return preferences.getLong("dt_last_sync_time", 0L);
    }

    public String getSecretKey() {
        return preferences.getString("secret_key", "");
    }

    public String getStoredGaid() {
        return preferences.getString("gaid", "");
    }

    public void setStoredGaid(String gaid) {
        preferences.edit().putString("gaid", gaid).apply();
    }

    /**
     * The last location the geofences were fetched for, or null before the first fetch.
     */
    public GeoLocation getSavedGeoLocation() {
        String saved = preferences.getString("key_geoinfo", null);
        if (saved == null || !saved.contains(",")) {
            return null;
        }
        String[] parts = saved.split(",");
        try {
            return new GeoLocation(Double.parseDouble(parts[0]), Double.parseDouble(parts[1]));
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
