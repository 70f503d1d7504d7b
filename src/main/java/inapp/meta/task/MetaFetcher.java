package inapp.meta.task;

import android.net.Uri;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import org.json.JSONObject;

import app.engage.core.LazyFactory;
import app.engage.core.Log;
import app.engage.core.network.HttpExecutor;
import app.engage.inapp.model.CampaignRequest;
import app.engage.inapp.model.SyncRequest;
import http.request.HttpResponse;
import http.request.RequestBuilder;
import k.p.b.model.SdkPayload;

/**
 * The in-app module's calls to the engagement server: the campaign list, one campaign's content
 * and a test campaign. Each returns null when the request could not be made.
 */
public class MetaFetcher {

    @Nullable
    @WorkerThread
    public HttpResponse syncMeta(SyncRequest request) {
        return post("v3/campaigns/inapp/live", request.payload, null);
    }

    @Nullable
    @WorkerThread
    public HttpResponse fetchCampaign(CampaignRequest request) {
        return post("v3/campaigns/" + Uri.encode(request.campaignId), request.payload, null);
    }

    @Nullable
    @WorkerThread
    public HttpResponse fetchTestCampaign(CampaignRequest request) {
        return post("v3/campaigns/test", request.payload, request.campaignId);
    }

    private HttpResponse post(String path, SdkPayload payload, String testCampaignId) {
        try {
            Uri uri = LazyFactory.getBaseUriBuilder().appendEncodedPath(path).build();
            RequestBuilder builder = LazyFactory.createRequest(uri, RequestBuilder.HttpMethod.POST, payload.appId);
            JSONObject queryParams = payload.config.payload;
            queryParams.put("unique_id", payload.deviceId);
            if (testCampaignId != null) {
                queryParams.put("campaign_id", testCampaignId);
            }
            JSONObject body = new JSONObject();
            body.put("query_params", queryParams);
            builder.body = body;
            return new HttpExecutor(builder.build()).execute();
        } catch (Exception e) {
            Log.logger.e("INAPP_ApiManager " + path + " : Exception ", e);
        }
        return null;
    }
}
