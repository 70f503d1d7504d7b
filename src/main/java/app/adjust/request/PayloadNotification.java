/*
 * Stores a caller-chosen name and map; its payload field is always null.
 */
package app.adjust.request;

import java.util.Map;

public class PayloadNotification extends Notification {
    public PayloadNotification(String eventName, Map params) {
        super(eventName, params);
    }
}
