/*
 * Background task that fetches the SDK config and hands the reply to ConfigResponseHandler. It
 * reports itself as synchronous under the tag SYNC_CONFIG. execute() reads the app id, wraps the
 * data payload as query parameters, calls ApiUtils.fetchSdkConfig and passes the handler's status
 * to the inherited result.
 */
package remoteconfig.sync;

import android.content.Context;
import android.text.TextUtils;

import com.moengage.core.executor.TaskResult;

import app.common.network.rest.api.ApiUtils;
import app.engage.core.AttributeUtils;
import app.engage.core.LazyFactory;
import app.engage.core.Log;
import http.request.HttpResponse;
import k.p.b.task.BaseTask;

import org.json.JSONObject;

public class SyncConfigTask extends BaseTask {

    public SyncConfigTask(Context context) {
        super(context);
    }

    @Override
    public boolean isSynchronous() {
        return true;
    }

    @Override
    public String getTaskTag() {
        return "SYNC_CONFIG";
    }

    @Override
    public TaskResult execute() {
        Log.logVerbose("ConfigApiNetworkTask : executing Task");
        try {
            // app id required to make call.
            String appId = AttributeUtils.getAppId();
            // Without an app id, no request is made and result is returned as inherited, never
            // given a status.
            if(TextUtils.isEmpty(appId)){
                Log.logError("ConfigApiNetworkTask execute(): Cannot make config api sync request without app id.");
                return result;
            }
            JSONObject jsonQueryParam = new JSONObject();
            JSONObject requestParams = LazyFactory.createDataPayload(context).payload;
            // The request parameter ends up shaped as {"query_params": payload}.
            jsonQueryParam.put("query_params", requestParams);

            HttpResponse response = ApiUtils.fetchSdkConfig(appId, jsonQueryParam);

            // Handle the response
            ConfigResponseHandler configResponseHandler = new ConfigResponseHandler();
            boolean status = configResponseHandler.handleConfigApiResponse(context, response);
            result.a(status);
        } catch (Exception e) {
            Log.logger.e("ConfigApiNetworkTask : execute", e);
        }
        Log.logVerbose("ConfigApiNetworkTask : execution completed");
        return result;
    }
}
