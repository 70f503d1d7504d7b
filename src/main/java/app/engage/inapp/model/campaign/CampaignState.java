package app.engage.inapp.model.campaign;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * How often and when a campaign was shown on this device, and whether it was clicked.
 */
public class CampaignState {
    public long showCount;
    public long lastShowTime;
    public boolean isClicked;

    public CampaignState(long showCount, long lastShowTime, boolean isClicked) {
        this.showCount = showCount;
        this.lastShowTime = lastShowTime;
        this.isClicked = isClicked;
    }

    /**
     * Under the keys the campaign store reads back.
     */
    public static JSONObject toJson(CampaignState state) {
        JSONObject json = new JSONObject();
        try {
            json.put("show_count", state.showCount);
            json.put("last_show_time", state.lastShowTime);
            json.put("is_clicked", state.isClicked);
        } catch (JSONException e) {
            // only finite numbers are written
        }
        return json;
    }
}
