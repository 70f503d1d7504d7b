package app.engage.inapp.model;

import java.util.List;

import app.engage.inapp.model.campaign.InAppCampaign;

/**
 * The campaigns the server sent, how long until the next sync and the delay between two
 * campaigns.
 */
public class SyncResponse {
    public final boolean isSuccessful;
    public final List<InAppCampaign> campaigns;
    public final long syncInterval;
    public final long globalDelay;

    public SyncResponse(boolean isSuccessful, List<InAppCampaign> campaigns, long syncInterval, long globalDelay) {
        this.isSuccessful = isSuccessful;
        this.campaigns = campaigns;
        this.syncInterval = syncInterval;
        this.globalDelay = globalDelay;
    }
}
