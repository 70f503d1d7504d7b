/*
 * Turns a collection of key/value event parameters into a Bundle and sends it as one Facebook app
 * event per call, with the event name carried inside the parameters.
 */
package app.analytics;

import android.os.Bundle;

import com.draviria.joyride.JoyrideApplication;

import java.util.Collection;

import app.analytics2.EventParam;
import com.facebook.appevents.AppEventsLogger;

public class AnalyticsEventLogger {
    public static volatile AnalyticsEventLogger instance;
    public AppEventsLogger analytics = AppEventsLogger.newLogger(JoyrideApplication.instance);

    /**
     * Double-checked locking: the volatile field lets threads see a fully built instance without
     * taking the lock, and the second null check inside the lock stops two threads from each
     * creating one.
     */
    public static AnalyticsEventLogger getInstance() {
        if (instance == null) {
            synchronized (AnalyticsEventLogger.class) {
                if (instance == null) {
                    instance = new AnalyticsEventLogger();
                }
            }
        }
        return instance;
    }

    public void logEvents(Collection<EventParam> params) {
        // Null or empty input logs nothing.
        if (params != null && params.size() != 0) {
            Bundle bundle = new Bundle();
            for (EventParam param : params) {
                // If two parameters share a key, the later one wins.
                bundle.putString(param.key, param.value);
            }
            // The event name travels as a regular parameter and is taken out before logging
            String eventName = bundle.getString("eventName");
            bundle.remove("eventName");
            this.analytics.logEvent(eventName, bundle);
        }
    }
}
