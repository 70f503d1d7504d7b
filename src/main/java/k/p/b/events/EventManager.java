/*
 * Lazily created singleton that turns named analytics events into Event objects and submits them
 * to the event tracker when remote config enables tracking. dispatchEvent stores an event directly
 * in the DataStore. flushIfRequired calls MoEHelper.a(context).g() for event names listed in the
 * remote flushEvents set.
 */
package k.p.b.events;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.annotation.WorkerThread;

import com.moe.pushlibrary.MoEHelper;
import com.moe.pushlibrary.models.Event;

import java.util.Set;

import app.analytics.bundle.AnalyticsBundle;
import app.engage.core.DataStore;
import app.engage.core.EventTracker;
import app.engage.core.Log;
import app.engage.core.RemoteSdkConfig;
import lombok.SneakyThrows;

public class EventManager {

    public Context context;
    public EventFilter filter;

    public static volatile EventManager instance;
    public int pendingCount = 0;

    public EventManager(Context context) {
        this.context = context;
        filter = new EventFilter();
    }

    /**
     * Double-checked locking on a volatile field; only the first caller's context is kept.
     */
    public static EventManager getInstance(Context context) {
        if (instance == null) {
            synchronized (EventManager.class) {
                if (instance == null) {
                    instance = new EventManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Add an event into the event DB.
     *
     * @param event : Event that needs to be added.
     */
    @WorkerThread
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public void dispatchEvent(Event event) {
        DataStore.getInstance(context).storeEvent(event);
    }

    /**
     * SneakyThrows lets checked exceptions escape without a throws clause. The Event is built
     * before the tracking check, so with tracking disabled the bundle is still converted but
     * nothing is submitted.
     */
    @SneakyThrows
    public void trackEvent(String eventName, AnalyticsBundle attribute) {
        Event event = new Event(eventName, attribute.toMap());
        if (RemoteSdkConfig.getInstance().trackingEnabled) {
            EventTracker.getInstance(context).submit(new EventDispatchTask(context, event));
        }
    }

    /**
     * An event with a null name, or a null flushEvents set, never triggers the call.
     */
    public void flushIfRequired(@NonNull Event event) {
        if (event.eventName == null) {
            return;
        }
        Set<String> flushEvents = RemoteSdkConfig.getInstance().flushEvents;
        boolean isFlushRequired = flushEvents != null && flushEvents.contains(event.eventName);

        if (isFlushRequired) {
            Log.logVerbose("MoEEventManager flushIfRequired() flush event : " + event.eventName);
            MoEHelper.a(context).g();
        }
    }
}
