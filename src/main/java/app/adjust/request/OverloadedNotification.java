/*
 * Gives access to all three base constructors with a caller-chosen event name, so one type covers
 * name-only, name-with-map and name-with-map-and-payload notifications.
 */
package app.adjust.request;

import java.util.Map;

public class OverloadedNotification extends Notification {
    public OverloadedNotification(String eventName) {
        super(eventName);
    }

    public OverloadedNotification(String eventName, Map params) {
        super(eventName, params);
    }

    public OverloadedNotification(String eventName, Map params, Object payload) {
        super(eventName, params, payload);
    }
}
