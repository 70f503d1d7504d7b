package k.p.b.events;

import android.content.Context;

import com.moe.pushlibrary.models.Event;
import com.moengage.core.executor.TaskResult;

import app.engage.core.EventTracker;
import app.engage.core.Log;
import belvivex.CheckAndShowDTCampaignTask;
import k.p.b.analytics.AnalyticsHelper;

import org.json.JSONObject;

/**
 * Stores one tracked event, lets the session see it, queues the device-trigger check for it, and
 * flushes when the event is one of the configured flush events.
 */
public class EventDispatchTask extends k.p.b.task.BaseTask {

    public Event event;

    public EventDispatchTask(Context context, Event event) {
        super(context);
        this.event = event;
    }

    @Override
    public TaskResult execute() {
        try {
            EventManager manager = EventManager.getInstance(context);
            manager.dispatchEvent(event);
            AnalyticsHelper.getInstance(context).onEventTracked(event, context);
            EventTracker.getInstance(context).addTask(new CheckAndShowDTCampaignTask(context, event.eventName, new JSONObject(event.details)));
            manager.flushIfRequired(event);
            result.a(true);
        } catch (Exception e) {
            Log.logger.e("EventDispatchTask execute() : Exception ", e);
        }
        return result;
    }

    @Override
    public String getTaskTag() {
        return "TRACK_EVENT";
    }

    @Override
    public boolean isSynchronous() {
        return false;
    }
}
