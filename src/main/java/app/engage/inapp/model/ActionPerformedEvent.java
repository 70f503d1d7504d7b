package app.engage.inapp.model;

import org.json.JSONObject;

import app.engage.inapp.model.action.InAppAction;

/**
 * Tells the app's listeners that a campaign's action was taken.
 */
public class ActionPerformedEvent {
    public final String campaignId;
    public final JSONObject campaignDetails;
    public final InAppAction action;

    public ActionPerformedEvent(String campaignId, JSONObject campaignDetails, InAppAction action) {
        this.campaignId = campaignId;
        this.campaignDetails = campaignDetails;
        this.action = action;
    }
}
