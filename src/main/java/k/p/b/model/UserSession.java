/*
 * Mutable session record with setters and a JSON conversion. It holds a session id, a start time
 * as text, a traffic source, a last interaction time and a background flag. toJson3 writes the
 * flag as 1 or 0. It adds a one-element "source_array" only when the traffic source converts to an
 * object that AttributeUtils.isNotEmpty accepts.
 */
package k.p.b.model;

import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONObject;

import app.engage.core.AttributeUtils;
import app.engage.core.Log;

/**
 * Session describes the user's session data.
 */

public class UserSession {

    public String sessionId;
    public String startTime;
    public TrafficSource trafficSource;
    public long lastInteractionTime;
    public boolean isBackgroundInitiated;

    /**
     * Creates json from the given UserSession object.
     *
     * @return JSONObject representing the session
     */
    @Nullable
    public static JSONObject toJson3(UserSession session) {
        // A null session throws on the first field read, and the catch turns that into a null
        // result.
        try {
            JSONObject jsonObject = new JSONObject();
            // JSONObject.put with a null value removes the key, so a null sessionId or startTime
            // is simply absent from the output.
            jsonObject.put("session_id", session.sessionId);
            jsonObject.put("start_time", session.startTime);
            jsonObject.put("last_interaction_time", session.lastInteractionTime);
            // true becomes 1 and false becomes 0.
            jsonObject.put("background_initiated", session.isBackgroundInitiated ?
                    1 : 0);

            JSONArray trafficSourceArray = new JSONArray();
            // toJson2 returns null for a null traffic source or on failure. Only a result that
            // passes AttributeUtils.isNotEmpty goes into the array.
            JSONObject trafficSource = TrafficSource.toJson2(session.trafficSource);
            if (AttributeUtils.isNotEmpty(trafficSource)) {
                trafficSourceArray.put(trafficSource);
            }

            // The array holds at most one element, and the key is left out entirely when it is
            // empty.
            if (trafficSourceArray.length() > 0) {
                jsonObject.put("source_array", trafficSourceArray);
            }

            return jsonObject;
        } catch (Exception e) {
            Log.logger.e("UserSession toJson() : Exception: ", e);
            return null;
        }
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // The traffic source is printed through its own toString, or as null.
        sb.append("{sessionId : '")
                .append(sessionId).append('\'')
                .append(", startTime : '")
                .append(startTime).append('\'')
                .append(", trafficSource : ")
                .append(trafficSource).append(", ")
                .append("lastInteractionTime : ").append(lastInteractionTime)
                .append(", isBackgroundInitiated : ")
                .append(isBackgroundInitiated)
                .append('}');

        return sb.toString();
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setTrafficSource(TrafficSource trafficSource) {
        this.trafficSource = trafficSource;
    }

    public void setBackgroundInitiated(boolean backgroundInitiated) {
        isBackgroundInitiated = backgroundInitiated;
    }

}
