package app.analytics;

import java.util.Map;

import app.analytics2.BiEventManager;

/**
 * Screens and views log their analytics here; every call becomes a BI event of the default
 * BiEventManager.
 */
public class AnalyticsManager {

    public static AnalyticsManager instance;

    public static AnalyticsManager getInstance() {
        if (instance == null) {
            instance = new AnalyticsManager();
        }
        return instance;
    }

    public void logViewOpen(String viewName, Map detailsOne, Map detailsTwo) {
        BiEventManager.getDefaultInstance().logViewOpen(viewName, detailsOne, detailsTwo);
    }

    public void trackEvent(String eventName, Map<String, String> params) {
        BiEventManager.getDefaultInstance().logEventWithParams(eventName, params);
    }

    /**
     * An action of the user with no details, logged under its own name.
     */
    public void trackAction(String action) {
        BiEventManager.getDefaultInstance().logEventWithParams(action, null);
    }
}
