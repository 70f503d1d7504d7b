package app.engage.inapp.model;

import org.json.JSONObject;

/**
 * The campaign an action belongs to, as passed to the app's listeners.
 */
public class CampaignData {
    public final String campaignId;
    public final JSONObject campaignDetails;

    public CampaignData(String campaignId, JSONObject campaignDetails) {
        this.campaignId = campaignId;
        this.campaignDetails = campaignDetails;
    }

    @Override
    public String toString() {
        return "CampaignData{campaignId='" + campaignId + "', campaignDetails=" + campaignDetails + '}';
    }
}
