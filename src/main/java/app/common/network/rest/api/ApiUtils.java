package app.common.network.rest.api;

import android.net.Uri;

import org.json.JSONObject;

import app.engage.core.LazyFactory;
import app.engage.core.network.HttpExecutor;
import http.request.HttpResponse;
import http.request.RequestBuilder;

/**
 * Calls of the engagement SDK's own API, run on the calling thread.
 */
public class ApiUtils {

    /**
     * Asks for the SDK config of the app; the body is {"query_params": {...}}.
     */
    public static HttpResponse fetchSdkConfig(String appId, JSONObject requestBody) throws Exception {
        Uri uri = LazyFactory.getBaseUriBuilder()
                .appendEncodedPath("v3/sdkconfig/android")
                .appendEncodedPath(appId)
                .build();
        RequestBuilder request = LazyFactory.createRequest(uri, RequestBuilder.HttpMethod.POST, appId);
        request.body = requestBody;
        return new HttpExecutor(request.build()).execute();
    }
}
