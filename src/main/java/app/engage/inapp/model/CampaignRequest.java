package app.engage.inapp.model;

import k.p.b.model.SdkPayload;

/**
 * Asks the server for the content of one campaign.
 */
public class CampaignRequest {
    public final SdkPayload payload;
    public final String campaignId;

    public CampaignRequest(SdkPayload payload, String campaignId) {
        this.payload = payload;
        this.campaignId = campaignId;
    }
}
