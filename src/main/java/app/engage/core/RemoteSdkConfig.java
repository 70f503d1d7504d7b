package app.engage.core;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

/**
 * The remote configuration of the engagement SDK, as last synced from its server. Every feature
 * stays on until a config turns it off.
 */
public class RemoteSdkConfig {

    public static RemoteSdkConfig instance;

    public boolean appEnabled = true;
    public boolean inAppEnabled = true;
    public boolean isPushAmpEnabled = true;
    /** Delay between push-amp syncs, in ms. */
    public long syncDelay = 15 * 60 * 1000L;
    /** How long a shown campaign id is kept, in ms. */
    public long expiryOffset = 35L * 24 * 60 * 60 * 1000;
    public boolean trackingEnabled = true;
    /** Events that send the queue at once; none by default. */
    public Set<String> flushEvents;
    /** Time without interaction after which a session ends, in ms. */
    public long sessionTimeout = 30 * 60 * 1000L;
    /** Extra link or extras parameters kept in a session's traffic source. */
    public Set<String> sourceConfig = new HashSet<>();

    public static RemoteSdkConfig getInstance() {
        if (instance == null) {
            instance = new RemoteSdkConfig();
        }
        return instance;
    }

    /**
     * Missing keys keep their defaults; null when the json is null.
     */
    public static RemoteSdkConfig fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        RemoteSdkConfig config = new RemoteSdkConfig();
        config.appEnabled = json.optBoolean("app_enabled", config.appEnabled);
        config.inAppEnabled = json.optBoolean("in_app_enabled", config.inAppEnabled);
        config.isPushAmpEnabled = json.optBoolean("push_amp_enabled", config.isPushAmpEnabled);
        config.syncDelay = json.optLong("push_amp_sync_delay", config.syncDelay);
        config.expiryOffset = json.optLong("campaign_id_expiry", config.expiryOffset);
        return config;
    }
}
