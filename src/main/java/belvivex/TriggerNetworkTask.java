/*
 * Performs one of two trigger network calls, chosen by the ShowType given at construction.
 * USER_IN_SEGMENT posts the event's details with a campaign id and passes the reply to
 * BelviVexUtils. SYNC_API posts the active campaign ids from TriggerDao with the last sync time
 * and hands the reply on to be parsed and saved. Each constructor sets only the fields its own
 * action reads.
 */
package belvivex;

import android.app.job.JobParameters;
import android.content.Context;
import android.os.Build;

import androidx.annotation.Nullable;

import com.moe.pushlibrary.models.Event;
import com.moengage.addon.trigger.TriggerMessage;
import com.moengage.core.OnJobComplete;
import com.moengage.core.executor.TaskResult;

import java.util.LinkedList;

import app.battle.analytics.remote.trigger.BelviVexUtils;
import app.engage.core.CoreInstance;
import app.engage.core.Log;
import k.p.b.task.BaseTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class TriggerNetworkTask extends BaseTask {

    public          DTController.ShowType action;
    public          OnJobComplete         jobCompleteCallback;
    public          JobParameters         jobParameters;
    public          TriggerMessage        message;
    public          Event                 event;

    /**
     * Suits SYNC_API: event and message stay null. Job completion is signalled only when both
     * callback and parameters are non-null.
     */
    public TriggerNetworkTask(Context context, DTController.ShowType type, @Nullable OnJobComplete jobCompleteCallback, @Nullable
            JobParameters jobParameters) {
        super(context);
        this.action = type;
        this.jobCompleteCallback = jobCompleteCallback;
        this.jobParameters = jobParameters;
    }

    /**
     * Suits USER_IN_SEGMENT, which reads both event and message; no job callback is set here.
     */
    public TriggerNetworkTask(Context context, DTController.ShowType type, Event event, TriggerMessage message) {
        super(context);
        this.action = type;
        this.event = event;
        this.message = message;
    }

    @Override
    public boolean isSynchronous() {
        return false;
    }

    @Override
    public TaskResult execute() {
        try {
            Log.logVerbose("DTNetworkTask executing");
            JSONObject jsonObject;
            switch (action) {
                case USER_IN_SEGMENT:
                    // The request body is a new object built from event.details, with campaign_id
                    // set from the message's b.
                    jsonObject = new JSONObject(event.details);
                    jsonObject.put("campaign_id", message.b);
                    String response2 = BelviVexUtils.belviVexRequest(context, "v1/sdk-trigger/user-in-segment",
                            null, jsonObject);
                    BelviVexUtils.handleUserInSegmentResponse(response2, message, context);
                    break;
                case SYNC_API:
                    LinkedList<String> triggerCampaignsId = TriggerDao.getInstance(context).getActiveCampaignIds();
                    JSONArray data = new JSONArray();
                    // A null id list, from zero active rows or a failed read, still sends the sync
                    // with an empty campaign_ids array.
                    if (triggerCampaignsId != null) {
                        for (String belviVexCampaign : triggerCampaignsId) {
                            data.put(belviVexCampaign);
                        }
                    }

                    jsonObject = new JSONObject();
                    jsonObject.put("campaign_ids", data);
                    jsonObject.put("last_sync_time", CoreInstance.getInstance(context).getLastSyncTime());

                    String response = BelviVexUtils.belviVexRequest(context, "v1/sdk-trigger/sync", null,
                            jsonObject);
                    BelviVexUtils.parseAndSaveSyncResponse(response, context);
                    break;
            }

            // This runs after either branch on Lollipop and later. If a request or parse throws,
            // the catch skips it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (jobCompleteCallback != null && jobParameters != null) {
                    Log.logVerbose("DTNetworkTask releaseJobLockIfRequired() : Trying to release job lock.");
                    jobCompleteCallback.jobCompleted(jobParameters, false);
                }
            }

            Log.logVerbose("DTNetworkTask" + "completed execution");
        } catch (Exception e) {
            Log.logger.e("DTNetworkTaskexecute() : ", e);
        }

        // Returns null whether or not the call succeeded.
        return null;
    }

    @Override
    public String getTaskTag() {
        return "DT_NETWORK_CALL_TASK";
    }
}
