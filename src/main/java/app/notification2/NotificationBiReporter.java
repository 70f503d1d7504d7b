/*
 * Posts notification analytics events on the default EventBus: a generic click whose view name
 * marks a completed local notification event, and the scheduling or cancelling of a local
 * notification. Each method builds a HashMap of fields and hands it to Utils.postHashAction with
 * an event name. Scheduling and cancelling share one event name and are told apart by their action
 * field. Nothing is kept between calls.
 */
package app.notification2;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.util.Utils;

@SuppressWarnings("unchecked")
public final class NotificationBiReporter {

  private static final String ACTION_SCHEDULE_NOTIFICATION = "scheduled_notification";

  private static final String ACTION_CANCEL_NOTIFICATION = "cancel_notification";

  public final String logTag;

  public NotificationBiReporter() {
    logTag = "NotificationBiHandler";
  }

  public final void sendGenericClickEvent(@NotNull String notificationType) {

    // Starts the map from two key-value pairs: a fixed view name, with the notification type as
    // the button name.
    Map<String, Object> biInfo = Utils.newHashMapFour(
        "viewName", "local_noti_event_completed",
        "buttonName", notificationType);

    String logMessage = "sendGenericClickEventForPreScheduledNotificationCompletion("
        + "): biInfo -> " + biInfo;

    String eventName = "NOTIFICATION_GENERIC_CLICK";
    EventBus eb = EventBus.getDefault();

    // The cast to HashMap holds only if Utils.newHashMapFour returns one; any other Map would
    // throw here.
    Utils.postHashAction(eventName, (java.util.HashMap) biInfo, eb);
  }

  public final void sendSchedulingEvent(@NotNull String notificationType, @NotNull String
      notificationMessage, @NotNull String deeplinkView, int scheduledTimesInSec,
                                        @Nullable String notificationAssets) {

    // deeplinkView is reported under the key reason, and the delay goes in as a boxed Integer of
    // seconds.
    Map<String, Object> biInfo = Utils.newHashMapFour(
        "action", ACTION_SCHEDULE_NOTIFICATION,
        "notification_type", notificationType);
    biInfo.put("notification_text", notificationMessage);
    biInfo.put("reason", deeplinkView);
    biInfo.put("scheduled_times_in_sec", Integer.valueOf(scheduledTimesInSec));
    if (notificationAssets != null)
      biInfo.put("notification_assets", notificationAssets);

    String logMessage = "sendLocalNotificationSetupOnSchedulingNotification("
        + "): biInfo -> " + biInfo;

    String eventName = "NOTIFICATION_LOCAL_NOTIFICATION_SETUP";
    EventBus eb = EventBus.getDefault();

    Utils.postHashAction(eventName, (java.util.HashMap) biInfo, eb);
  }

  public final void sendCancelEvent(@NotNull String notificationType, @Nullable String
      notificationMessage, @NotNull String reason, @Nullable String notificationAssets) {

    Map<String, Object> biInfo = Utils.newHashMapFour(
        "action", ACTION_CANCEL_NOTIFICATION,
        "notification_type", notificationType);
    // Only the type and reason are always present; the message and the assets appear only when
    // non-null.
    if (notificationMessage != null)
      biInfo.put("notification_text", notificationMessage);
    biInfo.put("reason", reason);
    if (notificationAssets != null)
      biInfo.put("notification_assets", notificationAssets);

    String logMessage = "sendLocalNotificationSetupOnCancelingScheduledNotification("
            + "): biInfo -> " + biInfo;

    String eventName = "NOTIFICATION_LOCAL_NOTIFICATION_SETUP";
    EventBus eb = EventBus.getDefault();

    Utils.postHashAction(eventName, (java.util.HashMap) biInfo, eb);
  }
}
