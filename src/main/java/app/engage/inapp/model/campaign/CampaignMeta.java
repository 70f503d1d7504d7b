package app.engage.inapp.model.campaign;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the server says about a campaign: its id and name, when it expires and was last updated,
 * its template and how it may be delivered and shown.
 */
public class CampaignMeta {

    /**
     * Priority among campaigns that could show at once (higher first).
     */
    public static class DeliveryControl {
        public final long priority;

        public DeliveryControl(long priority) {
            this.priority = priority;
        }
    }

    public final String campaignId;
    public final String campaignName;
    public final long expiryTime;
    public final long lastUpdatedTime;
    public final JSONObject displayControl;
    public final String templateType;
    public final DeliveryControl deliveryControl;
    public final JSONObject trigger;

    public CampaignMeta(String campaignId, String campaignName, long expiryTime, long lastUpdatedTime,
                        JSONObject displayControl, String templateType, DeliveryControl deliveryControl,
                        JSONObject trigger) {
        this.campaignId = campaignId;
        this.campaignName = campaignName;
        this.expiryTime = expiryTime;
        this.lastUpdatedTime = lastUpdatedTime;
        this.displayControl = displayControl;
        this.templateType = templateType;
        this.deliveryControl = deliveryControl != null ? deliveryControl : new DeliveryControl(0L);
        this.trigger = trigger;
    }

    public static CampaignMeta fromJson(JSONObject json) throws JSONException {
        JSONObject delivery = json.optJSONObject("delivery");
        return new CampaignMeta(json.getString("campaign_id"), json.optString("campaign_name", null),
                json.optLong("expiry_time"), json.optLong("last_updated_time"),
                json.optJSONObject("display"), json.optString("template_type", null),
                new DeliveryControl(delivery != null ? delivery.optLong("priority") : 0L),
                json.optJSONObject("trigger"));
    }

    public static JSONObject toJson(CampaignMeta meta) {
        JSONObject json = new JSONObject();
        try {
            json.put("campaign_id", meta.campaignId);
            json.put("campaign_name", meta.campaignName);
            json.put("expiry_time", meta.expiryTime);
            json.put("last_updated_time", meta.lastUpdatedTime);
            json.put("display", meta.displayControl);
            json.put("template_type", meta.templateType);
            json.put("delivery", new JSONObject().put("priority", meta.deliveryControl.priority));
            json.put("trigger", meta.trigger);
        } catch (JSONException e) {
            // only finite numbers are written
        }
        return json;
    }
}
