package app.notification.inbox;

import java.util.ArrayList;
import java.util.List;

import app.notification.types.BaseInAppNotification;

/**
 * The in-app notifications waiting to be shown, the one on screen and the next one. AppManager
 * empties it when the app goes to the background.
 */
public class NotificationInbox {
    public final List<BaseInAppNotification> notifications = new ArrayList<>();
    public BaseInAppNotification current;
    public BaseInAppNotification pending;
}
