/*
 * Caller-chosen name and raw map stored as params; payload stays null.
 */
package app.adjust.request;

import java.util.Map;

public class ParamsNotification extends Notification {
    public ParamsNotification(String eventName, Map params) {
        super(eventName, params);
    }
}
