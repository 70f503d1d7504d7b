package app.engage.inapp.model;

/**
 * The server's answer for one campaign: its content on success; otherwise the status code, and
 * whether the request could not be made at all.
 */
public class CampaignResponse {
    public final boolean isSuccessful;
    public final boolean requestFailed;
    public final int statusCode;
    public final CampaignPayload payload;

    public CampaignResponse(boolean isSuccessful, boolean requestFailed, int statusCode, CampaignPayload payload) {
        this.isSuccessful = isSuccessful;
        this.requestFailed = requestFailed;
        this.statusCode = statusCode;
        this.payload = payload;
    }
}
