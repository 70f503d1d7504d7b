/*
 * Name-only notification with a caller-chosen name; params and payload null.
 */
package app.adjust.request;

public class StringNotification extends Notification {
    public StringNotification(String eventName) {
        super(eventName);
    }
}
