/*
 * Pairs any event name with a raw map stored as params; payload stays null.
 */
package app.adjust.request;

import java.util.Map;

public class KeyedNotification extends Notification {
    public KeyedNotification(String eventName, Map params) {
        super(eventName, params);
    }
}
