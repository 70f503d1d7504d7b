/*
 * Runs one campaign sync in the background. It obtains the controller from PushAmp, checks
 * shouldSync again, reads the last sync time from preferences and builds a SyncRequest. It then
 * lets the controller fetch and show messages, and finally notifies the optional callback.
 */
package k.p.pushamp.campaign.remote;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import com.moengage.core.executor.TaskResult;

import app.engage.core.CoreInstance;
import app.engage.core.LazyFactory;
import app.engage.core.Log;
import k.p.b.model.JobCompleteInfo;
import k.p.b.model.SdkPayload;
import k.p.b.task.BaseTask;
import app.engage.pushamp.PushAmp;
import k.p.pushamp.PushAmpController;
import k.p.pushamp.campaign.sync.SyncRequest;

/**
 * Task for server sync.
 *
 */
public class ServerSyncTask extends BaseTask {
    /**
     * Passed into the SyncRequest and sent to the server as on_app_open.
     */
    public boolean onAppOpen;
    @Nullable
    public JobCompleteInfo callback;

    /**
     * Creates a ServerSyncTask instance.
     *
     * @param context Context
     * @param onAppOpen True if the sync request is from app open.
     */
    public ServerSyncTask(Context context, boolean onAppOpen, @Nullable JobCompleteInfo callback) {
        super(context);
        this.onAppOpen = onAppOpen;
        this.callback = callback;
    }

    @Override
    public TaskResult execute() {
        try {
            Log.logVerbose("PushAmp_PushAmpServerSyncTask execute() : Executing task");
            PushAmpController controller = PushAmp.getInstance().getController(context);
            // Returns before any fetch when syncing is off at run time; in that case the callback
            // is not notified.
            if(!controller.shouldSync())
               return result ;

            SharedPreferences preferences =
                    CoreInstance.getInstance(controller.dependencies.localStore.context).getPreferences();
            // Zero is used when preferences are unavailable or when no sync time has been stored
            // yet.
            long lastSyncTime = 0;
            if(preferences!=null) {
                lastSyncTime = preferences.getLong("last_message_sync", 0);
            }
            SdkPayload sdkPayload = LazyFactory.createSdkPayload(controller.dependencies.localStore.context);
            SyncRequest request = new SyncRequest(sdkPayload, lastSyncTime, onAppOpen);
            controller.processSyncResult(context, request);
            // The callback fires after processSyncResult returns, whether or not the fetch
            // succeeded; an exception thrown earlier skips it.
            if (callback != null) {
                callback.listener.jobComplete(callback);
            }
            Log.logVerbose("PushAmp_PushAmpServerSyncTask execute() : Task Complete");
        } catch (Exception e) {
            Log.logger.e("PushAmp_PushAmpServerSyncTask execute() : Exception: ", e);
        }
        // result is not declared in this class, and it is returned as is on every path.
        return result;
    }

    @Override
    public boolean isSynchronous() {
        return true;
    }

    @Override
    public String getTaskTag() {
        return "PUSH_AMP_SERVER_SYNC_TASK";
    }
}
