package inapp.meta.task;

import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.engage.core.AttributeUtils;
import app.engage.core.Log;
import app.engage.inapp.model.CampaignPayload;
import app.engage.inapp.model.CampaignResponse;
import app.engage.inapp.model.SyncResponse;
import app.engage.inapp.model.TestCampaignResponse;
import app.engage.inapp.model.campaign.CampaignMeta;
import app.engage.inapp.model.campaign.CampaignState;
import app.engage.inapp.model.campaign.InAppCampaign;
import http.request.HttpResponse;

/**
 * Reads the engagement server's in-app answers. No response, another status than 200 or a body
 * that does not parse is a failure.
 */
public class MetaSettings {

    public SyncResponse parseSyncResponse(@Nullable HttpResponse response) {
        if (response == null || response.responseCode != 200 || response.responseBody == null) {
            return new SyncResponse(false, null, -1L, -1L);
        }
        try {
            JSONObject body = new JSONObject(response.responseBody);
            List<InAppCampaign> campaigns = new ArrayList<>();
            JSONArray array = body.optJSONArray("campaigns");
            long receivedTime = AttributeUtils.currentTime();
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject campaign = array.getJSONObject(i);
                CampaignMeta meta = CampaignMeta.fromJson(campaign);
                // A campaign is kept on the device until it expires.
                campaigns.add(new InAppCampaign(-1, campaign.optString("campaign_type", "general"),
                        campaign.optString("status", "ACTIVE"), meta.expiryTime, receivedTime, meta,
                        new CampaignState(0L, 0L, false)));
            }
            return new SyncResponse(true, campaigns, body.optLong("sync_interval", -1L),
                    body.optLong("min_delay_btw_inapps", -1L));
        } catch (Exception e) {
            Log.logger.e("INAPP_ResponseParser parseSyncResponse() : Exception ", e);
            return new SyncResponse(false, null, -1L, -1L);
        }
    }

    public CampaignResponse parseCampaignResponse(@Nullable HttpResponse response) {
        return parsePayloadResponse(response);
    }

    /**
     * requestFailed marks a request that got no answer at all.
     */
    public CampaignResponse parsePayloadResponse(@Nullable HttpResponse response) {
        if (response == null) {
            return new CampaignResponse(false, true, -1, null);
        }
        if (response.responseCode != 200) {
            return new CampaignResponse(false, false, response.responseCode, null);
        }
        CampaignPayload payload = parsePayload(response.responseBody);
        return new CampaignResponse(payload != null, false, response.responseCode, payload);
    }

    public TestCampaignResponse parseTestCampaignResponse(@Nullable HttpResponse response) {
        if (response == null || response.responseCode != 200) {
            return new TestCampaignResponse(false, null);
        }
        CampaignPayload payload = parsePayload(response.responseBody);
        return new TestCampaignResponse(payload != null, payload);
    }

    @Nullable
    private CampaignPayload parsePayload(String body) {
        try {
            JSONObject json = new JSONObject(body);
            return new CampaignPayload(json.getString("campaign_id"), json.optInt("primary_widget", -1), json);
        } catch (Exception e) {
            Log.logger.e("INAPP_ResponseParser parsePayload() : Exception ", e);
            return null;
        }
    }
}
