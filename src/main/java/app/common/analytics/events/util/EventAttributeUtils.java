package app.common.analytics.events.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Event attributes in the form the condition evaluator reads.
 */
public class EventAttributeUtils {

    /**
     * A copy of the payload, so evaluation never changes the tracked event; empty for null.
     */
    public static JSONObject transformEventAttributes(JSONObject eventPayload) {
        if (eventPayload == null) {
            return new JSONObject();
        }
        try {
            return new JSONObject(eventPayload.toString());
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
