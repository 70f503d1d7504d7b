/*
 * Typed Map<String, Object> variant: name and params set, payload null.
 */
package app.adjust.request;

import java.util.Map;

public class TaggedNotification extends Notification {
    public TaggedNotification(String eventName, Map<String, Object> params) {
        super(eventName, params);
    }
}
