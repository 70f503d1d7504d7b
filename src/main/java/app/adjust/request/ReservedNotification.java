/*
 * Protected constructor; the resulting notification has every field null.
 */
package app.adjust.request;

public class ReservedNotification extends Notification {
    protected ReservedNotification() {
        super(null);
    }
}
