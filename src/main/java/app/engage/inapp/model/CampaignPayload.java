package app.engage.inapp.model;

import org.json.JSONObject;

/**
 * The content of a campaign to show: its widgets and the widget that carries it (-1 for none).
 */
public class CampaignPayload {
    public final String campaignId;
    public final int primaryWidget;
    public final JSONObject content;

    public CampaignPayload(String campaignId, int primaryWidget, JSONObject content) {
        this.campaignId = campaignId;
        this.primaryWidget = primaryWidget;
        this.content = content;
    }
}
