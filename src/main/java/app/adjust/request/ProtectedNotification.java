/*
 * Protected subclass whose name, params and payload are all null.
 */
package app.adjust.request;

public class ProtectedNotification extends Notification {
    protected ProtectedNotification() {
        super(null);
    }
}
