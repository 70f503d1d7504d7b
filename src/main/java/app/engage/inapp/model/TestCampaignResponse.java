package app.engage.inapp.model;

/**
 * The server's answer for a test campaign sent to this device.
 */
public class TestCampaignResponse {
    public final boolean isSuccessful;
    public final CampaignPayload payload;

    public TestCampaignResponse(boolean isSuccessful, CampaignPayload payload) {
        this.isSuccessful = isSuccessful;
        this.payload = payload;
    }
}
