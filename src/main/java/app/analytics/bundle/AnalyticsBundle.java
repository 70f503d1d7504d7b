package app.analytics.bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The attributes of one tracked engagement event, kept as JSON. A later value under the same key
 * replaces the earlier one; a null value removes it.
 */
public class AnalyticsBundle {

    public final JSONObject attributes = new JSONObject();

    public AnalyticsBundle put(String key, Object value) {
        try {
            attributes.put(key, value);
        } catch (JSONException e) {
            // a NaN or infinite number is left out
        }
        return this;
    }

    public AnalyticsBundle putAttribute(String key, Object value) {
        return put(key, value);
    }

    public AnalyticsBundle addValue(String key, Object value) {
        return put(key, value);
    }

    public AnalyticsBundle addAttribute(String key, Object value) {
        return put(key, value);
    }

    public JSONObject build() {
        return attributes;
    }

    public JSONObject finish() {
        return attributes;
    }

    public JSONObject toMap() {
        return attributes;
    }
}
