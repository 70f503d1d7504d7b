/*
 * Turns a response body into a RemoteSdkConfig through JSONObject and RemoteSdkConfig.fromJson.
 */
package remoteconfig.sync;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.engage.core.Log;
import app.engage.core.RemoteSdkConfig;
import http.request.HttpResponse;

import org.json.JSONObject;

public class ConfigResponseParser {

    /**
     * Returns null for an empty body, or when JSON parsing or fromJson throws, logging the
     * exception; callers get one failure value for all these cases.
     */
    @Nullable
    public RemoteSdkConfig parseConfigApiResponse(HttpResponse response) {
        try {
            if (TextUtils.isEmpty(response.responseBody)) return null;

            JSONObject responseJson = new JSONObject(response.responseBody);
            return RemoteSdkConfig.fromJson(responseJson);
        } catch (Exception e) {
            Log.logger.e("RemoteConfigResponseParser parseConfigApiResponse() : Exception ", e);
            return null;
        }
    }


}
