/*
 * Schedules client-side engagement notifications once, guarded by a stored flag, and later marks
 * them completed when the user takes the action they prompt. scheduleEngagementNotifications reads
 * the configured entries from AppParamModel and sets one AlarmManager alarm per entry; each alarm
 * fires AlarmReceiver with a message map. Each type's status (NOT_SCHEDULED, SCHEDULED or
 * COMPLETED) is kept in PreferenceStore under the type's key. The constructor registers the object
 * on the default EventBus, whose background-thread handlers react to wallet, registration and
 * game-start events by writing COMPLETED and sending cancel and click analytics through
 * NotificationHandler's notificationCache.
 */
package app.notification2;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.draviria.joyride.JoyrideApplication;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.models.payments.UserWallet;
import com.draviria.joyride.notifications.models.PreScheduleNotificationData;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.adjust.request.Notification.ContestInit;
import app.events.messages.EmptyNotification;
import app.adjust.request.Notification.LocalWalletUpdated;
import app.adjust.request.Notification.PlaygroundGameInit;
import app.adjust.request.Notification.PvpGameInit;
import app.adjust.request.Notification.UserRegistrationSucceeded;
import app.notification.NotificationHandler;
import app.notification.model.PreScheduledType;
import app.notification.model.ScheduleStatus;
import app.quest.UserManager;
import app.support.PreferenceStore;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Handles the pre-scheduled push notifications. [Local notifications on the client side]
 */
public final class PreScheduleNotifier {
    public final String logTag = "[pre][n0tif][handler]";

    /**
     * The isRegistered check avoids EventBus's error on registering the same object twice; each
     * new instance registers itself, so each instance receives the events.
     */
    public PreScheduleNotifier () {
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }
    }

    /**
     * schedule all push notifications.
     */
    public final void scheduleEngagementNotifications() {
        // The flag is set before any scheduling is tried, so later calls return at once even if
        // this run schedules nothing, for example when the config list is null.
        if (!PreferenceStore.getBoolean("IS_PSN_SCHEDULED", false)) {
            PreferenceStore.putBoolean("IS_PSN_SCHEDULED", true);
        } else {
            return;
        }
        // Any type that is already scheduled or completed means the setup was done before.
        boolean isSetupDone = false;
        for (PreScheduledType type : PreScheduledType.values()) {
            if (getScheduleStatus(type.getKey()) != ScheduleStatus.NOT_SCHEDULED) {
                isSetupDone = true;
                break;
            }
        }

        if (isSetupDone) return;

        // Each configured entry is scheduled on its own; a null list schedules nothing.
        List<PreScheduleNotificationData> engagementNotifications = AppParamModel.getInstance().getUserEngagementNotificationData();
        if (engagementNotifications != null) {
            for (PreScheduleNotificationData notificationData : engagementNotifications) {
                preScheduleLocalNotification(notificationData);
            }
        }
    }


    private final void preScheduleLocalNotification (PreScheduleNotificationData data) {
        String logMessage = "Notification: preScheduleNotification(): scheduling notification for type -" + data.getNotificationType() + " and delay - " + data.getDelayInMin();
        android.content.Context context = JoyrideApplication.instance;

        // This map becomes the "data" extra read by AlarmReceiver; type and apnsCollapseId both
        // carry the type key, and body and message both carry the same text.
        HashMap<String, Object> messageMap = new HashMap<>();
        messageMap.put("type", data.getNotificationType().getKey());
        messageMap.put("body", data.getMessage());
        messageMap.put("message", data.getMessage());
        messageMap.put("title", data.getTitle());
        messageMap.put("apnsCollapseId", data.getNotificationType().getKey());

        // placeholder user ids for a local notification
        messageMap.put("toUserId", "-1");
        messageMap.put("fromUserId", "-1");
        messageMap.put("userId", "-1");

        Intent intent = new Intent(context, com.draviria.joyride.notifications.AlarmReceiver.class);
        intent.putExtra("data", messageMap);

        // The request code is the type's request code plus the delay, so entries of one type with
        // different delays get distinct PendingIntents, e.g. code 100 with delays 30 and 60 gives
        // 130 and 160; a repeat with the same code reuses the PendingIntent, FLAG_UPDATE_CURRENT
        // refreshes its extras, and the new alarm replaces the earlier one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, data.getNotificationType().getRequestCode()
                + data.getDelayInMin(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Object systemService = context.getSystemService(Context.ALARM_SERVICE);
        AlarmManager alarmManager = systemService instanceof AlarmManager ? (AlarmManager) systemService : null;

        if (alarmManager != null) {
            Calendar calendar = Calendar.getInstance();
            // The delay is counted from now in wall-clock minutes, which matches the RTC_WAKEUP
            // alarm type below.
            calendar.add(Calendar.MINUTE, data.getDelayInMin());

            // setWindow lets the system deliver the alarm anywhere within 1000 ms after the target
            // time, and RTC_WAKEUP wakes the device if it is asleep.
            alarmManager.setWindow(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), 1000, pendingIntent);
            setScheduleStatus(data.getNotificationType().getKey(), ScheduleStatus.SCHEDULED);
            // The analytics event takes the delay in seconds, e.g. a 30-minute delay is sent as
            // 1800.
            NotificationHandler.getInstance().notificationCache.sendSchedulingEvent(data.getNotificationType().getKey(), data.getMessage(), "SplashScreen", data.getDelayInMin() * 60, null);

        } else {
            // Without an AlarmManager nothing is scheduled and the stored status stays as it was.
            String nullManagerMessage = "local notification for PreScheduledNotificationType - " + data.getNotificationType() + " not scheduled as AlarmManager is null";
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public final void onEvent(EmptyNotification message) {
        // This handler always fails.
        throw null;
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public final void onEvent(final LocalWalletUpdated message) {
        Object payload = message.payload;
        if (payload != null && payload instanceof UserWallet) {
            UserWallet wallet = (UserWallet)payload;
            if (wallet.getWinningsAmount().compareTo(BigDecimal.ZERO) > 0 || wallet.getAmount().compareTo(BigDecimal.ZERO) > 0) {
                int userWalletUpdatedCount = PreferenceStore.getInt("LOCAL_USER_WALLET_UPDATED_COUNT_FOR_PRE_SCHEDULED_NOTIFICATION", 0);
                if (userWalletUpdatedCount == 1) {
                    for (PreScheduledType notification : PreScheduledType.values()) {
                        // Checking the stored string keeps types that are already completed from
                        // being cancelled and reported again.
                        if (notification != PreScheduledType.GENERIC && !PreferenceStore.getString(notification.getKey(), "").equals(ScheduleStatus.COMPLETED.name())) {
                            setScheduleStatus(notification.getKey(), ScheduleStatus.COMPLETED);
                            sendBiNotificationEvent(notification, true, "global_disqualifying_event", (String)null);
                        }
                    }
                }

                PreferenceStore.putInt("LOCAL_USER_WALLET_UPDATED_COUNT_FOR_PRE_SCHEDULED_NOTIFICATION", userWalletUpdatedCount + 1);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public final void onEvent(final UserRegistrationSucceeded message) {
        // Guest sign-ups are ignored; only a non-guest user completes the REGISTRATION type, and
        // the stored COMPLETED status makes any repeat event do nothing.
        UserManager userManager = UserManager.getInstance();
        if (!userManager.isGuest()) {
            if (!PreferenceStore.getString(PreScheduledType.REGISTRATION.getKey(), "").equals(ScheduleStatus.COMPLETED.name())) {
                String logMessage = "Notification: NOTIFICATION_USER_REGISTRATION_SUCCESS(): key - " + PreScheduledType.REGISTRATION.getKey();
                setScheduleStatus(PreScheduledType.REGISTRATION.getKey(), ScheduleStatus.COMPLETED);
                NotificationHandler notificationHandler = NotificationHandler.getInstance();
                notificationHandler.notificationCache.sendGenericClickEvent(PreScheduledType.REGISTRATION.getKey());
                sendBiNotificationEvent(PreScheduledType.REGISTRATION, true, "user_event", (String)null);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public final void onEvent(final PlaygroundGameInit message) {
        // Follows the registration pattern without the guest check: the first event marks
        // PLAYGROUND_GAME COMPLETED, logs a generic click and sends cancel events for every
        // configured entry of the type, and later events see COMPLETED and skip.
        if (!PreferenceStore.getString(PreScheduledType.PLAYGROUND_GAME.getKey(), "").equals(ScheduleStatus.COMPLETED.name())) {
            String logMessage = "Notification: NOTIFICATION_PLAYGROUND_GAME_INIT(): key - " + PreScheduledType.PLAYGROUND_GAME.getKey();
            setScheduleStatus(PreScheduledType.PLAYGROUND_GAME.getKey(), ScheduleStatus.COMPLETED);
            NotificationHandler notificationHandler = NotificationHandler.getInstance();
            notificationHandler.notificationCache.sendGenericClickEvent(PreScheduledType.PLAYGROUND_GAME.getKey());
            sendBiNotificationEvent(PreScheduledType.PLAYGROUND_GAME, true, "user_event", (String)null);
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public final void onEvent(final ContestInit message) {
        // Same one-time completion as for playground games, applied to CONTEST_GAME.
        if (!PreferenceStore.getString(PreScheduledType.CONTEST_GAME.getKey(), "").equals(ScheduleStatus.COMPLETED.name())) {
            String logMessage = "Notification: NOTIFICATION_CONTEST_INIT(): key - " + PreScheduledType.CONTEST_GAME.getKey();
            setScheduleStatus(PreScheduledType.CONTEST_GAME.getKey(), ScheduleStatus.COMPLETED);
            NotificationHandler notificationHandler = NotificationHandler.getInstance();
            notificationHandler.notificationCache.sendGenericClickEvent(PreScheduledType.CONTEST_GAME.getKey());
            sendBiNotificationEvent(PreScheduledType.CONTEST_GAME, true, "user_event", (String)null);
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public final void onEvent(final PvpGameInit message) {
        // Same one-time completion as for playground games, applied to PVP_GAME.
        if (!PreferenceStore.getString(PreScheduledType.PVP_GAME.getKey(), "").equals(ScheduleStatus.COMPLETED.name())) {
            String logMessage = "Notification: NOTIFICATION_PVP_GAME_INIT(): key - " + PreScheduledType.PVP_GAME.getKey();
            setScheduleStatus(PreScheduledType.PVP_GAME.getKey(), ScheduleStatus.COMPLETED);
            NotificationHandler notificationHandler = NotificationHandler.getInstance();
            notificationHandler.notificationCache.sendGenericClickEvent(PreScheduledType.PVP_GAME.getKey());
            sendBiNotificationEvent(PreScheduledType.PVP_GAME, true, "user_event", (String)null);
        }
    }

    /**
     * With sendForAllWithSameType true, one cancel event is sent per configured entry of the type,
     * each carrying that entry's message, and the message argument is unused; a null config list
     * sends nothing. With false, a single cancel event carries the given message.
     */
    public final void sendBiNotificationEvent(PreScheduledType type, boolean sendForAllWithSameType, String reason,
                                              String message) {
        String logMessage = "sendBiLocalNotificationSetupOnCancelingScheduledNotification(): type - " + type + ", sendForAllWithSameType - " + sendForAllWithSameType + ", reason - " + reason;
        if (sendForAllWithSameType) {
            List engagementNotificationData = AppParamModel.getInstance().getUserEngagementNotificationData();
            if (engagementNotificationData != null) {
                Iterator notificationData = engagementNotificationData.iterator();

                while(notificationData.hasNext()) {
                    PreScheduleNotificationData data = (PreScheduleNotificationData)notificationData.next();
                    if (data.getNotificationType() == type) {
                        NotificationHandler notificationHandler = NotificationHandler.getInstance();
                        notificationHandler.notificationCache.sendCancelEvent(type.getKey(), data.getMessage(), reason, null);
                    }
                }
            }
        } else {
            NotificationHandler notificationHandler = NotificationHandler.getInstance();
            notificationHandler.notificationCache.sendCancelEvent(type.getKey(), message, reason, null);
        }

    }

    public final void setScheduleStatus(String key, ScheduleStatus status) {
        String logMessage = "Notification: updatePreScheduledNotificationStatus(): key -" + key + " and status - " + status.name();
        // Stores the enum name as a string, which is the form getScheduleStatus parses and the
        // handlers compare against COMPLETED.name().
        PreferenceStore.putStringWithExpiry(key, status.name(), -1L);
    }

    public final ScheduleStatus getScheduleStatus(String key) {
        // A missing key reads as NOT_SCHEDULED; a stored string that is not a ScheduleStatus name
        // makes valueOf throw IllegalArgumentException.
        String statusString = PreferenceStore.getString(key, ScheduleStatus.NOT_SCHEDULED.name());
        return ScheduleStatus.valueOf(statusString);
    }


}
