package app.engage.inapp.model.campaign;

/**
 * A campaign as stored on the device: its row id (-1 before it is stored), type, status, when it
 * is to be deleted and was last received, its meta and its state.
 */
public class InAppCampaign {
    public final long id;
    public final String type;
    public final String status;
    public final long deletionTime;
    public final long lastReceivedTime;
    public final CampaignMeta campaignMeta;
    public final CampaignState campaignState;

    public InAppCampaign(long id, String type, String status, long deletionTime, long lastReceivedTime,
                         CampaignMeta campaignMeta, CampaignState campaignState) {
        this.id = id;
        this.type = type;
        this.status = status;
        this.deletionTime = deletionTime;
        this.lastReceivedTime = lastReceivedTime;
        this.campaignMeta = campaignMeta;
        this.campaignState = campaignState;
    }
}
