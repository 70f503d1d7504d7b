package app.common.sdk.base.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;

import org.json.JSONObject;

import app.engage.core.LazyFactory;
import app.engage.core.Log;
import app.engage.core.network.HttpExecutor;
import http.request.HttpResponse;
import http.request.RequestBuilder;

/**
 * Calls of the engagement SDK that several tasks share.
 */
public class SdkUtils {

    /**
     * Posts the device add body for the app id. The request hash goes in the MOE-REQUEST-ID
     * header. Null when the request cannot be built.
     */
    public static HttpResponse sendDeviceRequest(String appId, JSONObject body, String requestHash) {
        try {
            Uri uri = LazyFactory.getUriBuilder()
                    .appendEncodedPath("v2/sdk/device")
                    .appendEncodedPath(appId)
                    .build();
            RequestBuilder request = LazyFactory.createRequest(uri, RequestBuilder.HttpMethod.POST, appId);
            request.headers.put("MOE-REQUEST-ID", requestHash);
            request.body = body;
            return new HttpExecutor(request.build()).execute();
        } catch (Exception e) {
            Log.logger.e("SdkUtils sendDeviceRequest() : ", e);
        }
        return null;
    }

    public static boolean hasPermission(Context context, String permission) {
        try {
            return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        } catch (Exception e) {
            return false;
        }
    }
}
