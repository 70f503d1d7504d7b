/*
 * Validates a config API reply and, when it parses, makes it the live SDK config and persists the
 * raw text. ConfigResponseParser turns the body into a RemoteSdkConfig, DataStore keeps the raw
 * body, and shared preferences record the sync time.
 */
package remoteconfig.sync;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import java.net.HttpURLConnection;

import app.engage.core.AttributeUtils;
import app.engage.core.CoreInstance;
import app.engage.core.DataStore;
import app.engage.core.Log;
import app.engage.core.RemoteSdkConfig;
import http.request.HttpResponse;

public class ConfigResponseHandler {

    public ConfigResponseParser parser;

    public ConfigResponseHandler() {
        parser = new ConfigResponseParser();
    }

    /**
     * Returns false for a null response, a non-200 code, an empty body or any exception, and in
     * those cases the sync time is not updated. Otherwise it returns true, even when parsing
     * produced no config.
     */
    public boolean handleConfigApiResponse(Context context, @Nullable HttpResponse response) {
        try {
            if (response == null) {
                Log.logError("RemoteConfigResponseHandler handleConfigApiResponse() : response object is null.");
                return false;
            }

            switch(response.responseCode){
                case HttpURLConnection.HTTP_OK :
                    break;
                default:
                    Log.logError("RemoteConfigResponseHandler handleConfigApiResponse() : Network Request failed, error: " + response.errorMessage);
                    return false;
            }

            if (AttributeUtils.isEmpty(response.responseBody)) {
                // if response body is empty, no need to process since it's an empty response.
                return false;
            }

            // A null result leaves the current RemoteSdkConfig.instance and the stored raw
            // response untouched.
            RemoteSdkConfig sdkConfig = parser.parseConfigApiResponse(response);
            if (sdkConfig != null) {
                // store the raw config response
                DataStore.getInstance(context).storeConfigResponse(response.responseBody);

                RemoteSdkConfig.instance = sdkConfig;
            }
            // update last config api sync attempt time no matter if we get a valid response.
            DataStore dataStore = DataStore.getInstance(context);
            long currentTimeMillis = System.currentTimeMillis();
            // Preferences come from the core instance for the DataStore's context. If none are
            // available, the timestamp is skipped but true is still returned.
            SharedPreferences preferences = CoreInstance.getInstance(dataStore.context).getSharedPreferences();
            if (preferences != null) {
                preferences.edit().putLong("last_config_sync_time", currentTimeMillis).apply();
            }
            return true;
        } catch (Exception e) {
            Log.logError("RemoteConfigResponseHandler handleConfigApiResponse() : ");
            return false;
        }
    }
}
