package remoteconfig.sync;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.engage.core.Log2;
import app.engage.core.SdkConfig2;
import http.request.HttpResponse;

import org.json.JSONObject;

public class ConfigResponseParser {

    @Nullable
    public SdkConfig2 parseConfigApiResponse(HttpResponse response) {
        try {
            if (TextUtils.isEmpty(response.responseBody)) return null;

            JSONObject responseJson = new JSONObject(response.responseBody);
            return SdkConfig2.fromJson(responseJson);
        } catch (Exception e) {
            Log2.logger.e("RemoteConfigResponseParser parseConfigApiResponse() : Exception ", e);
            return null;
        }
    }


}
