/*
 * Runs as a background task after an event is tracked and decides whether a device-trigger
 * campaign should be shown for it. execute reads the last show time and the minimum delay from the
 * core preferences and stops if that gap has not yet passed. It then checks the event name against
 * the DTController's cached trigger set. For a matching event it asks
 * DTController.getCampaignToShown for a campaign and, if one comes back, queues a
 * TriggerNetworkTask on the EventTracker with the USER_IN_SEGMENT show type. Every path returns a
 * null TaskResult, and any exception is logged rather than thrown.
 */
package belvivex;

import android.content.Context;

import com.moe.pushlibrary.models.Event;
import com.moengage.addon.trigger.TriggerMessage;
import com.moengage.core.executor.TaskResult;

import app.engage.core.CoreInstance;
import app.engage.core.EventTracker;
import app.engage.core.Log;
import k.p.b.task.BaseTask;

import org.json.JSONObject;

public class CheckAndShowDTCampaignTask extends BaseTask {

    /**
     * Matched untrimmed against the trigger set, but trimmed when the Event for TriggerNetworkTask
     * is built.
     */
    public String eventName;
    public JSONObject eventPayload;

    public CheckAndShowDTCampaignTask(Context context, String eventName, JSONObject eventPayload) {
        super(context);
        this.eventName = eventName;
        this.eventPayload = eventPayload;
    }

    @Override
    public TaskResult execute() {
        Log.logVerbose("CheckAndShowDTCampaignTaskexecuting :");
        try {
            DTController dtController = DTController.getInstance(context);
            // Both values default to 0 when unset, so with no prior show the delay check passes at
            // any time.
            long lastShowTime = CoreInstance.getInstance(dtController.context).getPreferences().getLong("dt_last_show_time", 0L);
            long minimumDelay = CoreInstance.getInstance(dtController.context).getPreferences().getLong("dt_minimum_delay", 0L);

            long curTime = System.currentTimeMillis();

            //checking if device trigger can be shown now or not
            boolean canShow = lastShowTime + minimumDelay < curTime;
            // The comparison is strict: with the last show at 1000 and a delay of 500, a call at
            // exactly 1500 is still refused and one at 1501 passes.
            if (!canShow) {
                Log.logVerbose("CheckAndShowDTCampaignTaskexecute() : device trigger was shown recently cannot show now.");
                return null;
            }

            // deviceTriggers can be null if the cache never loaded, and then every event is
            // treated as not being a trigger.
            boolean isDt = dtController.deviceTriggers != null && dtController.deviceTriggers.contains(eventName);
            if (isDt) {
                Log.logVerbose("CheckAndShowDTCampaignTaskexecute() : " + eventName + " is a device trigger");
                TriggerMessage message = DTController.getInstance(context).getCampaignToShown(eventName, eventPayload);

                if (message != null) {
                    Log.logVerbose("CheckAndShowDTCampaignTaskexecute() : Will try to show campaign, id: " + message.b);
                    message.a();
                    // Nothing is displayed here; the chosen message travels with the Event into a
                    // separate queued task, so this task finishes before any display happens.
                    EventTracker.getInstance(context).addTask(
                            new TriggerNetworkTask(context, DTController.ShowType.USER_IN_SEGMENT, new Event(eventName.trim(), eventPayload), message)
                    );
                } else {
                    Log.logError("CheckAndShowDTCampaignTaskexecute() : Did not find any suitable device trigger campaign to show");
                }
            } else {
                Log.logVerbose("CheckAndShowDTCampaignTask execute() : Tracked event is not a device trigger, event: " + eventName);
            }

        } catch (Exception e) {
            Log.logger.e("CheckAndShowDTCampaignTaskexecute() : ", e);
        }
        Log.logVerbose("CheckAndShowDTCampaignTaskcompleted execution : ");
        return null;
    }

    @Override
    public String getTaskTag() {
        return "CHECK_AND_SHOW_DT";
    }

    @Override
    public boolean isSynchronous() {
        return false;
    }
}
