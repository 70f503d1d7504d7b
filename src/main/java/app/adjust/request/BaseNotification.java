/*
 * Subclass whose protected constructor yields a notification with null name, params and payload.
 */
package app.adjust.request;

public class BaseNotification extends Notification {
    protected BaseNotification() {
        super(null);
    }
}
