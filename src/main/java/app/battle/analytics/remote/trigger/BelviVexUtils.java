package app.battle.analytics.remote.trigger;

import android.content.Context;
import android.net.Uri;

import com.moengage.addon.trigger.TriggerMessage;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedList;
import java.util.Map;

import app.engage.core.AttributeUtils;
import app.engage.core.CoreInstance;
import app.engage.core.LazyFactory;
import app.engage.core.Log;
import app.engage.core.network.HttpExecutor;
import belvivex.DTController;
import belvivex.TriggerDao;
import http.request.HttpResponse;
import http.request.RequestBuilder;

/**
 * The device-trigger calls to the engagement server and the handling of their answers.
 */
public class BelviVexUtils {

    /**
     * Posts the body to the path, with the params as query. The answer's body, or null when the
     * call fails or answers other than 200.
     */
    public static String belviVexRequest(Context context, String path, Map<String, String> params, JSONObject body) {
        try {
            Uri.Builder builder = LazyFactory.getUriBuilder().appendEncodedPath(path);
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    builder.appendQueryParameter(entry.getKey(), entry.getValue());
                }
            }
            RequestBuilder request = LazyFactory.createRequest(builder.build(), RequestBuilder.HttpMethod.POST,
                    AttributeUtils.getAppId());
            JSONObject requestBody = body != null ? body : new JSONObject();
            requestBody.put("query_params", LazyFactory.createDataPayload(context).payload);
            request.body = requestBody;
            HttpResponse response = new HttpExecutor(request.build()).execute();
            if (response != null && response.responseCode == 200) {
                return response.responseBody;
            }
        } catch (Exception e) {
            Log.logger.e("BelviVexUtils belviVexRequest() : ", e);
        }
        return null;
    }

    /**
     * Without an answer the campaign may still be shown offline. A user in the campaign's segment
     * gets it now, or after its delay.
     */
    public static void handleUserInSegmentResponse(String response, TriggerMessage message, Context context) {
        DTController controller = DTController.getInstance(context);
        try {
            if (response == null) {
                controller.showOrScheduleOffline(message);
                return;
            }
            JSONObject json = new JSONObject(response);
            if (!json.optBoolean("user_in_segment", false)) {
                Log.logVerbose("BelviVexUtils handleUserInSegmentResponse() : user not in segment, campaign id: " + message.b);
                return;
            }
            if (message.f.b == 0L) {
                controller.showPushAndUpdateCounter(message);
            } else {
                controller.schedulePushNotification(message, false);
            }
        } catch (Exception e) {
            Log.logger.e("BelviVexUtils handleUserInSegmentResponse() : ", e);
        }
    }

    /**
     * Stores the campaigns of a sync answer and the global delay between two shows, notes the
     * sync time and reloads the trigger events.
     */
    public static void parseAndSaveSyncResponse(String response, Context context) {
        if (response == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject(response);
            JSONArray campaigns = json.optJSONArray("campaigns");
            LinkedList<TriggerMessage> messages = new LinkedList<>();
            if (campaigns != null) {
                for (int i = 0; i < campaigns.length(); i++) {
                    TriggerMessage message = parseCampaign(campaigns.getJSONObject(i));
                    if (message != null) {
                        messages.add(message);
                    }
                }
            }
            if (!messages.isEmpty()) {
                TriggerDao.getInstance(context).addOrUpdateCampaigns(messages);
            }
            CoreInstance core = CoreInstance.getInstance(context);
            core.getPreferences().edit()
                    .putLong("dt_minimum_delay", json.optLong("global_delay", core.getPreferences().getLong("dt_minimum_delay", 0L)))
                    .putLong("dt_last_sync_time", System.currentTimeMillis())
                    .apply();
            DTController.getInstance(context).updateDTCache();
        } catch (Exception e) {
            Log.logger.e("BelviVexUtils parseAndSaveSyncResponse() : ", e);
        }
    }

    /**
     * A campaign under the names its stored columns carry; null without an id or event.
     */
    public static TriggerMessage parseCampaign(JSONObject campaign) {
        String campaignId = campaign.optString("campaign_id", null);
        String eventName = campaign.optString("event_name", null);
        if (campaignId == null || eventName == null) {
            return null;
        }
        TriggerMessage message = new TriggerMessage();
        message.b = campaignId;
        message.c = eventName;
        message.h = campaign.optString("campaign_type", null);
        message.d = campaign.optJSONObject("payload");
        message.e = campaign.optJSONObject("campaign_payload");
        message.f.a = campaign.optLong("max_count");
        message.f.b = campaign.optLong("delay_before_showing");
        message.f.c = campaign.optLong("minimum_delay");
        message.f.d = campaign.optBoolean("should_show_offline");
        message.f.e = campaign.optLong("max_sync_delay_time");
        message.f.f = campaign.optLong("expiry_time");
        message.f.g = campaign.optInt("priority");
        message.f.h = campaign.optBoolean("should_ignore_dnd");
        message.g.e = campaign.optString("status", "active");
        message.g.c = System.currentTimeMillis();
        return message;
    }
}
