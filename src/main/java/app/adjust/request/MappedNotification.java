/*
 * Caller-chosen name plus raw parameter map; the payload field is left null.
 */
package app.adjust.request;

import java.util.Map;

public class MappedNotification extends Notification {
    public MappedNotification(String eventName, Map params) {
        super(eventName, params);
    }
}
