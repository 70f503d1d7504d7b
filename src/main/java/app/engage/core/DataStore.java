package app.engage.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.moe.pushlibrary.models.Event;

import org.json.JSONArray;
import org.json.JSONObject;

import app.engage.core.model.UserAttribute;
import k.p.b.model.DevicePreferences;
import k.p.b.model.KeyValue;
import k.p.b.model.UserSession;

/**
 * What the engagement SDK keeps on the device: tracked attributes, the events waiting to be sent,
 * the user session, the remote config and the device registration state. All of it lives in the
 * SDK's preferences file.
 */
public class DataStore {

    public static volatile DataStore instance;

    public final Context context;

    public DataStore(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static DataStore getInstance(Context context) {
        if (instance == null) {
            synchronized (DataStore.class) {
                if (instance == null) {
                    instance = new DataStore(context);
                }
            }
        }
        return instance;
    }

    private SharedPreferences preferences() {
        return CoreInstance.getInstance(context).getPreferences();
    }

    /**
     * The attribute last stored under this name, or null.
     */
    public UserAttribute getAttribute(String name) {
        String saved = preferences().getString("attribute_" + name, null);
        if (saved == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(saved);
            return new UserAttribute(json.getString("name"), json.getString("value"),
                    json.getString("dataType"), json.getLong("lastTrackedTime"));
        } catch (Exception e) {
            Log.logger.e("DataStore getAttribute() : ", e);
            return null;
        }
    }

    public void storeAttribute(UserAttribute attribute) {
        try {
            JSONObject json = new JSONObject();
            json.put("name", attribute.name);
            json.put("value", attribute.value);
            json.put("dataType", attribute.dataType);
            json.put("lastTrackedTime", attribute.lastTrackedTime);
            preferences().edit().putString("attribute_" + attribute.name, json.toString()).apply();
        } catch (Exception e) {
            Log.logger.e("DataStore storeAttribute() : ", e);
        }
    }

    /**
     * Stored like any attribute, and its value also kept as the cached unique id.
     */
    public void storeUniqueId(UserAttribute attribute) {
        storeAttribute(attribute);
        preferences().edit().putString("user_attribute_unique_id", attribute.value).apply();
    }

    /**
     * Appends the event to the ones waiting to be sent.
     */
    public synchronized void storeEvent(Event event) {
        try {
            JSONArray pending = new JSONArray(preferences().getString("pending_events", "[]"));
            JSONObject json = new JSONObject();
            json.put("event_name", event.eventName);
            json.put("details", event.details);
            json.put("time", event.time);
            pending.put(json);
            preferences().edit().putString("pending_events", pending.toString()).apply();
        } catch (Exception e) {
            Log.logger.e("DataStore storeEvent() : ", e);
        }
    }

    /**
     * The raw config, read back at start by LoadConfigurationFromDiskTask.
     */
    public void storeConfigResponse(String configResponse) {
        preferences().edit().putString("remote_configuration", configResponse).apply();
    }

    /**
     * The session, read back under the same key and fields by AnalyticsHelper.
     */
    public void saveSession(UserSession session) {
        JSONObject json = UserSession.toJson3(session);
        if (json != null) {
            preferences().edit().putString("user_session", json.toString()).apply();
        }
    }

    public void setDeviceAddStatus(boolean registered) {
        preferences().edit().putBoolean("is_device_registered", registered).apply();
    }

    /**
     * key: the FCM push token, value: the Mi push token (not issued here).
     */
    public KeyValue getPushKeyValue() {
        return new KeyValue(CoreInstance.getInstance(context).getStoredToken(), null);
    }

    /**
     * The opt-outs as the SDK preferences hold them.
     */
    public DevicePreferences getDevicePreferences() {
        CoreInstance core = CoreInstance.getInstance(context);
        return new DevicePreferences(core.isPushOptedOut(), preferences().getBoolean("in_app_opt_out", false),
                core.isOptedOut());
    }

    /**
     * Forgets the user's data: attributes, pending events, session and registration.
     */
    public synchronized void clear() {
        SharedPreferences.Editor editor = preferences().edit();
        for (String key : preferences().getAll().keySet()) {
            if (key.startsWith("attribute_")) {
                editor.remove(key);
            }
        }
        editor.remove("user_attribute_unique_id")
                .remove("pending_events")
                .remove("user_session")
                .remove("is_device_registered")
                .apply();
    }
}
