/*
 * Protected notification type whose name, params and payload are all null.
 */
package app.adjust.request;

public class BlankNotification extends Notification {
    protected BlankNotification() {
        super(null);
    }
}
