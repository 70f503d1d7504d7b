/*
 * Sends the campaign fetch as a POST to v1/getAndroidInboxMessages under the base URI. It adds the
 * app-open flag, device model and last sync time to the request's payload, wraps that payload
 * under query_params and executes the call synchronously.
 */
package k.p.pushamp.campaign.remote;

import android.net.Uri;
import android.os.Build;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import app.engage.core.LazyFactory;
import app.engage.core.Log;
import app.engage.core.network.HttpExecutor;
import http.request.HttpResponse;
import http.request.RequestBuilder;
import app.payload.DataPayload;
import k.p.pushamp.campaign.sync.SyncRequest;

import org.json.JSONObject;

public class ApiManager {
    @Nullable
    @WorkerThread
    public HttpResponse fetchCampaigns(SyncRequest request) {
        // Any failure, from building the URI to the HTTP call, is logged and becomes a null
        // return, which ResponseParser treats as a failed sync.
        try {
            Uri baseUri = LazyFactory.getBaseUriBuilder()
                    .appendEncodedPath("v1/getAndroidInboxMessages")
                    .build();
            RequestBuilder builder = LazyFactory
                    .createRequest(baseUri, RequestBuilder.HttpMethod.POST, request.appId);

            DataPayload config = request.config;
            final boolean onAppOpen = request.onAppOpen;
            // These puts change the DataPayload held by the request itself, so the request object
            // keeps the added keys afterwards.
            config.payload.put("on_app_open", onAppOpen);
            final String model = Build.MODEL;
            config.payload.put("model", model);
            // The time is sent as a decimal string; 0, which ServerSyncTask uses when nothing is
            // stored, goes out as "0".
            final String lastUpdated = Long.toString(request.lastSyncTime);
            config.payload.put("last_updated", lastUpdated);

            JSONObject postBody = new JSONObject();
            postBody.put("query_params", config.payload);
            builder.body = postBody;

            return new HttpExecutor(builder.build()).execute();
        } catch (Exception e) {
            Log.logger.e("PushAmp_ApiManager fetchCampaignsFromServer() : Exception ", e);
        }
        return null;
    }


}
