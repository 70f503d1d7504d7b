/*
 * Turns the HTTP response into a SyncResult. A null or non-200 response, or any exception, gives
 * success false with no messages, while a 200 with no body or no messagesInfo gives success true
 * with no messages. Otherwise each element of messagesInfo is flattened into a string map by
 * jsonPayloadToMap, and elements that come back null are skipped.
 */
package k.p.pushamp.campaign.remote;

import androidx.annotation.Nullable;

import app.engage.core.Log;
import http.request.HttpResponse;
import k.p.pushamp.campaign.sync.SyncResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class to parse the sync response and return the {@link SyncResult}.
 *
 */
public class ResponseParser {

    public SyncResult parseSyncResponse(@Nullable HttpResponse response) {
        try {
            if (response == null || response.responseCode != 200) {
                Log.logError("PushAmp_ResponseParser parseSyncResponse() : Sync Failed.");
                if (response != null) {
                    Log.logError("PushAmp_ResponseParser parseSyncResponse() : Error Message: " + response.errorMessage);
                }
                return new SyncResult(false, null);
            }
            if (response.responseBody == null) {
                Log.logVerbose("PushAmp_ResponseParser parseSyncResponse() :  No response campaigns to show.");
                return new SyncResult(true, null);
            }

            JSONObject data = new JSONObject(response.responseBody);
            // The top-level on_app_open flag defaults to false and is copied into every message as
            // from_appOpen.
            boolean onAppOpen = data.optBoolean("on_app_open", false);
            if (!data.has("messagesInfo")) {
                return new SyncResult(true, null);
            }

            // If messagesInfo is not an array, or an element is not an object, parsing throws and
            // the whole sync fails instead of skipping that entry.
            JSONArray array = data.getJSONArray("messagesInfo");
            List<Map<String,String>> messages = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject payload = array.getJSONObject(i);
                Map<String,String> message = jsonPayloadToMap(payload, onAppOpen);
                if (message != null)
                    messages.add(message);
            }
            return new SyncResult(true, messages);
        } catch (Exception e) {
            Log.logger.e("PushAmp_ResponseParser parseSyncResponse() : Exception ", e);
        }
        return new SyncResult(false, null);
    }
    @Nullable
    public final Map<String, String> jsonPayloadToMap(JSONObject data, boolean onAppOpen) {
        try {
            String dataKey = "data";
            if (!data.has(dataKey)) {
                return null;
            }

            JSONObject internalData = data.getJSONObject(dataKey);
            // Only the nested data object is kept. getString coerces non-string values to text, so
            // 5 becomes "5".
            Map<String, String> message = new HashMap<>(internalData.length());
            Iterator<String> keys = internalData.keys();

            while (keys.hasNext()) {
                String key = keys.next();
                String value = internalData.getString(key);
                message.put(key, value);
            }
            // These two keys are put after the payload keys, so they overwrite any keys of the
            // same name sent by the server.
            message.put("moe_push_source", "remote_inbox");
            message.put("from_appOpen", Boolean.toString(onAppOpen));
            return message;
        } catch (JSONException e) {
            Log.logger.e("PushAmp_ResponseParser jsonPayloadToMap() : Exception ", e);
        }
        return null;
    }


}
