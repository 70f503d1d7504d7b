/*
 * Holds the campaign attribution fields of a session and converts them to and from JSON. toJson2
 * writes only non-null fields under snake_case keys, adding an "extras" object only when the map
 * has entries. fromJson2 reads the same keys back, so a round trip keeps each set field. Both
 * conversions log and return null on any exception instead of throwing. isEmpty and equals look at
 * every field except sourceUrl.
 */
package k.p.b.model;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

import app.engage.core.AttributeUtils;
import app.engage.core.Log;

/**
 * Describes the traffic source of the user's session.
 */
public class TrafficSource {
    @Nullable
    public String source;
    @Nullable
    public String medium;
    @Nullable
    public String campaignName;
    @Nullable
    public String campaignId;
    @Nullable
    public String sourceUrl;
    @Nullable
    public String content;
    @Nullable
    public String term;

    /**
     * Starts as an empty map rather than null, so isEmpty, equals and toJson2 can use it without a
     * null check.
     */
    public HashMap<String, String> extras = new HashMap<>();

    /**
     * Checks whether the traffic source is null or holds no data.
     *
     * @param source traffic source object
     * @return true if it is null or empty, otherwise false
     */
    public static boolean isEmpty(TrafficSource source) {
        // sourceUrl is not checked. A source with only sourceUrl set and every other field empty
        // counts as empty.
        return source == null || (AttributeUtils.isEmptyString
                (source.source)
                && AttributeUtils.isEmptyString(source.medium)
                && AttributeUtils.isEmptyString(source.campaignName)
                && AttributeUtils.isEmptyString(source.campaignId)
                && AttributeUtils.isEmptyString(source.content)
                && AttributeUtils.isEmptyString(source.term)
                && source.extras.isEmpty());
    }

    /**
     * Creates json from the given TrafficSource object.
     *
     * @param source given object
     * @return JSONObject representing TrafficSource
     */
    @Nullable
    public static JSONObject toJson2(TrafficSource source) {

        if (source == null) {
            return null;
        }

        try {
            JSONObject jsonObject = new JSONObject();

            // Null fields are left out rather than written as JSON null; fromJson2 reads missing
            // keys back as null.
            if (source.source != null) {
                jsonObject.put("source", source.source);
            }

            if (source.medium != null) {
                jsonObject.put("medium", source.medium);
            }

            if (source.campaignName != null) {
                jsonObject.put("campaign_name", source.campaignName);
            }

            if (source.campaignId != null) {
                jsonObject.put("campaign_id", source.campaignId);
            }

            if (source.sourceUrl != null) {
                jsonObject.put("source_url", source.sourceUrl);
            }

            if (source.content != null) {
                jsonObject.put("content", source.content);
            }

            if (source.term != null) {
                jsonObject.put("term", source.term);
            }

            // Extras are collected into their own object and attached only if it has at least one
            // entry, so an empty map produces no "extras" key.
            JSONObject extrasJson = new JSONObject();
            Iterator<Map.Entry<String, String>> iterator = source.extras.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                extrasJson.put(entry.getKey(), entry.getValue());
            }

            if (extrasJson.length() > 0) {
                jsonObject.put("extras", extrasJson);
            }

            return jsonObject;

        } catch (Exception e) {
            // A failure returns null, the same result as a null source, so callers cannot tell the
            // two cases apart.
            Log.logger.e("TrafficSource toJson() : Exception ", e);
            return null;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        TrafficSource info = (TrafficSource) o;

        // sourceUrl is not among the compared fields, so two sources that differ only in URL are
        // equal.
        if (source != null ? !source.equals(info.source) : info.source != null) {
            return false;
        }

        if (medium != null ? !medium.equals(info.medium) : info.medium != null) {
            return false;
        }

        if (campaignName != null ? !campaignName.equals(info.campaignName) : info.campaignName != null) {
            return false;
        }

        if (campaignId != null ? !campaignId.equals(info.campaignId) : info.campaignId != null) {
            return false;
        }

        if (content != null ? !content.equals(info.content) : info.content != null) {
            return false;
        }

        if (term != null ? !term.equals(info.term) : info.term != null) {
            return false;
        }

        // HashMap.equals matches the same entries regardless of insertion order.
        return extras.equals(info.extras);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Null fields are printed as the text null.
        sb.append("{source : '")
                .append(source).append('\'')
                .append(", medium : '").append(medium)
                .append('\'')
                .append(", campaignName : '").append(campaignName).append('\'')
                .append(", campaignId : '").append(campaignId)
                .append('\'')
                .append(", sourceUrl : '").append(sourceUrl).append('\'')
                .append(", content : '").append(content).append('\'')
                .append(", term : '").append(term).append('\'')
                .append(", extras : ").append(extras.toString())
                .append('}');
        return sb.toString();
    }

    /**
     * Creates a TrafficSource object from the given json.
     *
     * @return TrafficSource
     */
    @Nullable
    public static TrafficSource fromJson2(JSONObject json) {
        try {
            TrafficSource source = new TrafficSource();
            // The null fallback makes optString return null for absent keys, matching toJson2,
            // which omits null fields.
            source.source = json.optString("source", null);
            source.medium = json.optString("medium", null);
            source.campaignName = json.optString("campaign_name", null);
            source.campaignId = json.optString("campaign_id", null);
            source.sourceUrl = json.optString("source_url", null);
            source.content = json.optString("content", null);
            source.term = json.optString("term", null);

            // getJSONObject throws if "extras" is not an object, and the catch then returns null
            // rather than a partly filled source.
            if (json.has("extras")) {
                JSONObject extrasJson = json.getJSONObject("extras");
                Iterator<String> keys = extrasJson.keys();
                HashMap<String, String> extrasMap = new HashMap<>();

                while (keys.hasNext()) {
                    String key = keys.next();
                    // getString turns non-string values into text, so {"n":5} stores "5".
                    String valuestr = extrasJson.getString(key);
                    extrasMap.put(key, valuestr);
                }

                // The default empty map is replaced only when the key is present.
                source.extras = extrasMap;
            }

            return source;
        } catch (Exception e) {
            // A null json argument also ends here, because the first optString call throws inside
            // the try.
            Log.logger.e("TrafficSource fromJson() : Exception: ", e);
            return null;
        }
    }
}
