/*
 * Handles a broadcast carrying a notification map in the "data" extra, and branches on whether the
 * app has started. If it has not, the map is stored, shown and logged as fired, unless a known
 * pre-scheduled type already reports COMPLETED. If it has, nothing is shown, and a matching
 * pre-scheduled type that is not completed only produces an analytics event tagged app_is_active.
 * Type names are compared in lower case. The shared NotificationHandler instance supplies the
 * status check, store, factory and parser.
 */
package com.draviria.joyride.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import app.analytics2.BiEventManager;
import app.notification.NotificationHandler;
import app.notification.model.PreScheduledType;
import app.notification.model.ScheduleStatus;
import app.support.AppUtils;

public class AlarmReceiver extends BroadcastReceiver {

    /**
     * Android instantiates receivers registered in the manifest through a public no-argument
     * constructor.
     */
    public AlarmReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!AppUtils.isAppStarted()) {
            /**
             * The app is not active when this scheduled Notification arrives.
             * In this case, the notification is saved and shown unless it is already completed.
             */
            HashMap<String, Object> notificationData = (HashMap<String, Object>)intent.getSerializableExtra("data");
            // Starts as true and only the completed check below clears it, so in this branch a
            // type outside the four listed, including the generic one, is always shown.
            boolean shouldDisplay = true;
            // A missing extra means nothing is stored, shown or logged.
            if (notificationData != null) {
                String type = (String)notificationData.get("type");
                if (!TextUtils.isEmpty(type) && ("pre_scheduled_notification_registration".equals(type.toLowerCase())
                        || "pre_scheduled_notification_playground_game".equals(type.toLowerCase())
                        || "pre_scheduled_notification_pvp_game".equals(type.toLowerCase())
                        || "pre_scheduled_notification_contest_game".equals(type.toLowerCase())))  {

                    // Sanity check - see if it's already done.
                    if (NotificationHandler.getInstance().parseNotification(type) == ScheduleStatus.COMPLETED) {
                        shouldDisplay = false;
                    }
                }
                if (shouldDisplay) {
                    /**
                     * Save the notification and create it.
                     */
                    NotificationHandler notificationHandler = NotificationHandler.getInstance();
                    // The map is stored before the factory displays it, and the same map is then
                    // logged as fired.
                    notificationHandler.store.onNotificationReceived((Map) notificationData);
                    notificationHandler.factory.showNotification2((Map) notificationData, context);
                    /**
                     * Log an event for it.
                     */
                    BiEventManager.getDefaultInstance().logNotificationFired(notificationData);
                }
            }
        }  else {
            // App running: the same extra is read, but this branch never displays a notification.
            HashMap<String, Object> notificationData = (HashMap<String, Object>)intent.getSerializableExtra("data");
            if (notificationData != null) {
                String type = (String) notificationData.get("type");
                // Unlike the branch above, the generic type is also checked here.
                if (!TextUtils.isEmpty(type) && ("pre_scheduled_notification_registration".equals(type.toLowerCase())
                        || "pre_scheduled_notification_playground_game".equals(type.toLowerCase())
                        || "pre_scheduled_notification_pvp_game".equals(type.toLowerCase())
                        || "pre_scheduled_notification_contest_game".equals(type.toLowerCase())
                        || "pre_scheduled_notification_generic".equals(type.toLowerCase())))  {

                    // Sanity check - see if it's already done.
                    if (NotificationHandler.getInstance().parseNotification(type) != ScheduleStatus.COMPLETED) {
                        PreScheduledType scheduledType = null;
                        // Finds the enum entry whose key equals the type exactly, not lowercased,
                        // so a mixed-case type passes the check above but sends nothing unless
                        // some key has that same casing.
                        for (PreScheduledType ptype : PreScheduledType.values()) {
                            if (ptype.getKey().equals(type)) {
                                scheduledType = ptype;
                                break;
                            }
                        }
                        // If the app is active, the notification is handed to the parser
                        // together with its message.
                        String message = (String) notificationData.get("message");
                        // Both a matching type and a message are needed, otherwise no event is
                        // sent.
                        if ((scheduledType != null && message != null)) {
                            // The event is sent with false and the reason app_is_active, because
                            // the notification arrived while the app was running.
                            NotificationHandler.getInstance().parser.sendBiNotificationEvent(scheduledType, false, "app_is_active", message);
                        }
                    }
                }
            }
        }
    }
}
