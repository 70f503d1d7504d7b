/*
 * Caller-chosen name with a raw map as params; payload left null.
 */
package app.adjust.request;

import java.util.Map;

public class TaggedMapNotification extends Notification {
    public TaggedMapNotification(String eventName, Map params) {
        super(eventName, params);
    }
}
