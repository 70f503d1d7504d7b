/*
 * Builds and posts Android system notifications from a string payload, and cancels them.
 * showNotification2 reads the title, body, images, style and action labels from the map, fills
 * placeholders through replacePlaceholders, and asks resolveChannel for the tag, id and channel
 * type. It then posts with NotificationManager.notify, where a later tag and id pair that repeats
 * an earlier one replaces that notification. The content intent from buildContentIntent is shared
 * by the tap and every action button and opens SplashscreenActivity with the payload's collapse
 * id. When a game show starts, resolveChannel also cancels posted local show notifications and
 * show alarms, using the same fixed tags and ids as cancelScheduledNotification.
 */
package app.notification2;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.draviria.joyride.JoyrideApplication;
import com.draviria.joyride.R;
import com.draviria.joyride.activities.SplashscreenActivity;
import com.draviria.joyride.models.user.UserModel;
import com.draviria.joyride.notifications.AlarmReceiver;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import app.battle.analytics.JoyrideUtils;
import app.support.AppUtils;
import app.support.GameShowManager;
import app.crash.CrashHandler;
import app.quest.UserManager;
import app.notification.model.NotificationChannelType;
import app.notification.model.NotificationStyle;
import kotlin.Triple;

/**
 * Keeps no fields of its own; its methods use their arguments, system services and the application
 * instance.
 */
public class LocalNotificationHelper {

    /**
     * Keys are lower case because resolveChannel lowercases the incoming type before its switch,
     * while cancelScheduledNotification compares them as given; the upper-cased forms of the two
     * local show keys double as notification tags.
     */
    private static final class LocalNotificationType {
        final static String GENERIC = "generic";
        final static String PARTYROOM_BROADCAST = "partyroom_broadcast";
        final static String GAMESHOWSTART = "gameshowstart";
        final static String LOCAL_NEWBIE_SHOW = "local_newbie_show";
        final static String LOCAL_SHOW = "local_show";
        final static String GAMEHSHOW_JOIN_TEAM = "gameshow_join_team";

        final static String ONLINE = "online";
        final static String IN_SESSION = "in_session";
        final static String GAME_START = "game_start";
        final static String SHOW_JOIN = "show_join";
        final static String CHAT_MESSAGE = "chat_message";
        final static String HI = "hi";
        final static String GAME = "game";

        final static String FRIEND_REQUEST_ACCEPTED = "friend_request_accepted";
        final static String JOINED = "joined";
    }

    public LocalNotificationHelper() {

    }

    /**
     * creates the notification channels
     */
    public void createNotificationChannels(Context applicationContext) {
        try {
            // Channels exist only from Android 8.0 (API 26); on older versions this method does
            // nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Create the notifications channels if have not created already.
                if (applicationContext != null) {
                    NotificationManager notificationManager = (NotificationManager) applicationContext.
                            getSystemService(Context.NOTIFICATION_SERVICE);
                    if (notificationManager != null) {
                        List<NotificationChannel> notificationChannels = new LinkedList<>();
                        // One channel per NotificationChannelType constant, built from its id,
                        // name and importance.
                        for (NotificationChannelType channelInfo : NotificationChannelType.values())
                            notificationChannels.add(new NotificationChannel(channelInfo.channelName, channelInfo.description, channelInfo.priority));

                        notificationManager.createNotificationChannels(notificationChannels);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure is reported rather than thrown, so the caller never sees it.
            CrashHandler.reportException(e);
        }
    }

    /**
     * Is used to show and populate the notification to local device
     * it takes Map<String, String>
     */
    public void showNotification2(Map<String, String> data, Context context) {

        final String LOG_PREFIX = "Notification: showNotification(): ";
        String dataLog = LOG_PREFIX + "with data - " + data;

        try {
            // A missing type becomes the empty string, which both resolveChannel and
            // replacePlaceholders treat as no type.
            final String notificationType = AppUtils.getOrFallback(data, "type", "");

            final String title = data.containsKey("title") ? data.get("title") : "";
            String body = data.containsKey("message") ? data.get("message") : "";
            // body wins over message when both are present: message "a" with body "b" gives "b".
            body = data.containsKey("body") ? data.get("body") : body;
            // messageLong falls back to this body as it is before placeholders; each is then
            // filled separately.
            final String longBody = data.containsKey("messageLong") ? data.get("messageLong") : body;
            final String imageUrl = data.containsKey("messageImageUrl") ? data.get("messageImageUrl") : "";
            final String largeIconUrl = data.containsKey("largeIcon") ? data.get("largeIcon") : "";
            final String actionText1 = data.containsKey("actionText1") ? data.get("actionText1") : "";
            final String actionText2 = data.containsKey("actionText2") ? data.get("actionText2") : "";
            final String actionText3 = data.containsKey("actionText3") ? data.get("actionText3") : "";
            NotificationStyle style = JoyrideUtils.parseNotificationStyle(data.containsKey("style") ? data.get("style") : "");

            body = replacePlaceholders(notificationType, body);
            final String bigText = replacePlaceholders(notificationType, longBody);

            // Resolved before the empty check below, so a GAMESHOWSTART payload cancels local show
            // notifications and alarms even when nothing gets posted; the tag is null for chat and
            // unmatched types.
            Triple<String, Long, NotificationChannelType> channelInfo = resolveChannel(notificationType, data);
            final String channelName = channelInfo.getFirst();
            final long notificationId = channelInfo.getSecond();
            final NotificationChannelType notificationChannelType = channelInfo.getThird();

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            // Nothing is posted unless both the title and the placeholder-filled body are
            // non-empty.
            if ((TextUtils.isEmpty(title) || TextUtils.isEmpty(body)) || (notificationManager == null)) return;

            // create notification channel if not created already.
            NotificationCompat.Builder notificationBuilder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                // The channel is created right before use, so posting works even if
                // createNotificationChannels never ran.
                notificationManager.createNotificationChannel(new NotificationChannel(notificationChannelType.channelName,
                        notificationChannelType.description, notificationChannelType.priority));
                notificationBuilder = new NotificationCompat.Builder(context, notificationChannelType.channelName);
            } else {
                // Before API 26 there are no channels, so the builder is made without a channel
                // id.
                notificationBuilder = new NotificationCompat.Builder(context);
            }

            // setDefaults(-1) turns on every default (sound, vibration, lights), and auto-cancel
            // removes the notification once it is tapped.
            notificationBuilder.setSmallIcon(R.drawable.notification_icon)
                    .setColor(context.getResources().getColor(R.color.neonBlue))
                    .setContentTitle(title)
                    .setContentText(body)
                    .setAutoCancel(true)
                    .setDefaults(-1)
                    .setPriority(notificationChannelType.priority)
                    .setContentIntent(buildContentIntent(context, data));

            NotificationCompat.Style styleObj;
            // BigText expands to messageLong, and BigImage shows the image at messageImageUrl; any
            // other style still uses big text of the body so that a long body can expand.
            if (style == NotificationStyle.BigText) {
                styleObj = new NotificationCompat.BigTextStyle().bigText(bigText);
            } else if (style == NotificationStyle.BigImage) {
                try {
                    // Loading blocks this thread; only InterruptedException and ExecutionException
                    // fall back to big text, and other exceptions reach the outer catch with
                    // nothing posted.
                    Bitmap bitmap = loadBitmap(context, imageUrl);
                    styleObj = new NotificationCompat.BigPictureStyle().bigPicture(bitmap);
                } catch (InterruptedException | ExecutionException e) {
                    e.printStackTrace();
                    styleObj = new NotificationCompat.BigTextStyle().bigText(body);
                }
            } else {
                styleObj = new NotificationCompat.BigTextStyle().bigText(body);
            }

            notificationBuilder.setStyle(styleObj);

            // add large icon
            if (!TextUtils.isEmpty(largeIconUrl)) {
                try {
                    Bitmap bitmap = loadBitmap(context, largeIconUrl);
                    notificationBuilder.setLargeIcon(bitmap);
                } catch (InterruptedException | ExecutionException e) {
                    e.printStackTrace();
                }
            }

            // add action buttons
            if (!TextUtils.isEmpty(actionText1))
                notificationBuilder.addAction(buildAction(context, notificationType, actionText1, data));
            // Each non-empty label adds one button in order; every button gets its own
            // PendingIntent with the same destination as a tap, so the buttons differ only in
            // label.
            if (!TextUtils.isEmpty(actionText2))
                notificationBuilder.addAction(buildAction(context, notificationType, actionText2, data));
            if (!TextUtils.isEmpty(actionText3))
                notificationBuilder.addAction(buildAction(context, notificationType, actionText3, data));

            // issue the notification
            int id = (int) notificationId;
            // The long id is narrowed to int, keeping the low 32 bits: a fromUserId of 4294967338
            // becomes 42, and time-based ids wrap the same way.
            String showLog = LOG_PREFIX + "showing with tag - " + channelName + ", notificationId - " + id;
            // Posting with a tag and id that are already showing replaces that notification; with
            // a null tag the id alone identifies it.
            notificationManager.notify(channelName, id, notificationBuilder.build());

        } catch (Exception e) {
            // Any failure is reported instead of thrown, and no notification is posted.
            CrashHandler.reportException(e);
        }
    }

    /**
     * Blocks the calling thread until Glide has loaded the image or failed; a failed load surfaces
     * as ExecutionException.
     */
    public final Bitmap loadBitmap(Context applicationContext, String url) throws ExecutionException, InterruptedException {
        return Glide.with(applicationContext).asBitmap().load(url).submit().get();
    }

    /**
     * Every action uses the notification icon and a fresh content intent built from the payload,
     * so whatever the type, only the title changes between actions.
     */
    public final NotificationCompat.Action buildAction(Context context, String type, String title, Map<String, String> data) {
        int icon = R.drawable.notification_icon;

        if (!TextUtils.isEmpty(type))
            switch (type) {

            }

        return new NotificationCompat.Action(icon, title,
                buildContentIntent(context, data));
    }

    /**
     * cancel the scheduled newbie show or show notification
     *
     * @param type Type of the notification to be cancelled
     */
    public void cancelScheduledNotification(String type) {
        // getting the notification manager service
        NotificationManager notificationManager = (NotificationManager) JoyrideApplication.instance.getSystemService(Context.NOTIFICATION_SERVICE);

        // Only the two local show types are handled, matched case-sensitively against the
        // lower-case keys; other types do nothing, and a null type throws from the switch.
        if (notificationManager != null) {
            switch (type) {
                case LocalNotificationType.LOCAL_NEWBIE_SHOW: {
                    // This tag and id match what resolveChannel gives a posted local newbie show
                    // (LOCAL_NEWBIE_SHOW, 1003), so this removes exactly that notification; the
                    // show case below does the same with 1004.
                    String tag = LocalNotificationType.LOCAL_NEWBIE_SHOW.toUpperCase();
                    //default notification id against the notification
                    int notificationId = 1003;
                    // cancel the notification if it is of type newbie show
                    notificationManager.cancel(tag, notificationId);
                }
                break;
                case LocalNotificationType.LOCAL_SHOW: {
                    String tag = LocalNotificationType.LOCAL_SHOW.toUpperCase();
                    //default notification id against the notification
                    int notificationId = 1004;
                    // cancel the notification if it is of type show
                    notificationManager.cancel(tag, notificationId);
                }
                break;
            }
        }
    }

    /**
     * Removes every notification this app has posted to the status bar.
     */
    public void clearStatusBarMessages(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
    }

    /**
     * Opens SplashscreenActivity as a launcher entry in a new task, which an activity start from a
     * notification needs.
     */
    public final PendingIntent buildContentIntent(Context context, Map<String, String> data) {
        Intent splashScreenIntent = new Intent(context, SplashscreenActivity.class);

        // A collapse id from the payload travels as a String extra; without one, the current time
        // is stored as a long, so the extra's type depends on the payload.
        if (data.get("apnsCollapseId") != null)
            splashScreenIntent.putExtra("apnsCollapseId", data.get("apnsCollapseId"));
        else
            splashScreenIntent.putExtra("apnsCollapseId", System.currentTimeMillis());

        splashScreenIntent.setAction(Intent.ACTION_MAIN);
        splashScreenIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        splashScreenIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // PendingIntents that differ only in extras count as the same one, so a time-based request
        // code keeps each notification's intent separate instead of letting FLAG_UPDATE_CURRENT
        // overwrite an earlier one's extras.
        return PendingIntent.getActivity(context, (int) System.currentTimeMillis(), splashScreenIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public final Triple<String, Long, NotificationChannelType> resolveChannel(String type, Map<String, String> data) {
        // Unmatched or empty types keep these defaults: a null tag, the current time as the id,
        // and the GENERAL channel.
        String channel = null;
        long notificationId = System.currentTimeMillis();
        NotificationChannelType notificationChannelType = NotificationChannelType.GENERAL;
        if (!TextUtils.isEmpty(type)) {
            // Matching is case-insensitive because the type is lowercased first, and every case
            // label is lower case.
            switch (type.toLowerCase()) {

                case LocalNotificationType.JOINED:
                // Both types share one tag and id 1005, so a newer one replaces the one showing.
                case LocalNotificationType.FRIEND_REQUEST_ACCEPTED: {
                    channel = "JOINED::FRIEND_REQUEST_ACCEPTED";
                    notificationId = 1005;
                }
                break;

                case LocalNotificationType.HI:
                case LocalNotificationType.ONLINE:
                case LocalNotificationType.GAME:
                case LocalNotificationType.IN_SESSION:
                case LocalNotificationType.GAME_START:
                case LocalNotificationType.SHOW_JOIN:
                case LocalNotificationType.GAMEHSHOW_JOIN_TEAM: {
                    // The id is the sender's user id, so each sender keeps at most one ACTIVITY
                    // notification; fromUserId "42" gives id 42. A missing, non-numeric or
                    // non-positive id keeps the time-based id.
                    String userIdStr = data.get("fromUserId");
                    long userId = 0;
                    if (!TextUtils.isEmpty(userIdStr)) {
                        try {
                            userId = Long.valueOf(userIdStr);
                        } catch (Exception exception) {
                            userId = 0;
                        }
                    }
                    if (userId > 0) notificationId = userId;
                    channel = "ACTIVITY";
                }
                break;

                case LocalNotificationType.CHAT_MESSAGE: {
                    // The id becomes fromUserId plus 1007 ("42" gives 1049), so there is one per
                    // sender with no tag; if parsing fails, it stays 1007.
                    notificationId = 1007;
                    try {
                        long fromUserId = Long.valueOf(Long.parseLong(data.get("fromUserId")));
                        notificationId = fromUserId + 1007;
                    } catch (Exception exception) {
                    }
                    notificationChannelType = NotificationChannelType.CHAT;
                }
                break;

                case LocalNotificationType.PARTYROOM_BROADCAST: {
                    String subType = data.get("subType");
                    // Each subtype gets its own tag, so broadcasts of different subtypes don't
                    // replace one another; all of them use id 1001.
                    channel = subType != null ? "PARTYROOM_BROADCAST" + "_" + subType : "PARTYROOM_BROADCAST";
                    notificationId = 1001;
                }
                break;

                case LocalNotificationType.GAMESHOWSTART: {
                    notificationId = 1002;
                    notificationChannelType = NotificationChannelType.GAMESHOWS;

                    //cancel already scheduled notifications
                    String gameShowId = data.get("gameShowId");
                    // gameShowId is preferred, with game_id as the fallback; an empty or
                    // non-numeric id skips all the cancelling below, because parsing comes first.
                    if (TextUtils.isEmpty(gameShowId)) gameShowId = data.get("game_id");
                    if (!TextUtils.isEmpty(gameShowId)) {
                        try {
                            long gameShowIdLong = Long.parseLong(gameShowId);
                            cancelScheduledNotification(LocalNotificationType.LOCAL_NEWBIE_SHOW);
                            cancelScheduledNotification(LocalNotificationType.LOCAL_SHOW);
                            AlarmManager alarmManager = (AlarmManager) JoyrideApplication.instance.getSystemService(Context.ALARM_SERVICE);
                            if (alarmManager != null) {
                                JoyrideApplication app = JoyrideApplication.instance;
                                if (app != null) {
                                    Intent intent = new Intent(app, AlarmReceiver.class);
                                    // Alarms are looked up on ten consecutive request codes
                                    // starting at the shard, so shard 300 checks 300 through 309;
                                    // FLAG_NO_CREATE returns only an existing match and never
                                    // creates one.
                                    int shard = GameShowManager.getShardForId(gameShowIdLong);
                                    for (int i = 0; i < 10; i++) {
                                        PendingIntent pendingIntent = PendingIntent.getBroadcast(JoyrideApplication.instance, shard + i, intent, PendingIntent.FLAG_NO_CREATE);
                                        if (pendingIntent != null) alarmManager.cancel(pendingIntent);
                                    }
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    channel = "GAMESHOWSTART";
                }
                break;

                case LocalNotificationType.GENERIC: {
                    // GENERIC gets its own tag but keeps the time-based id and the GENERAL
                    // channel, so generic notifications pile up instead of replacing each other.
                    channel = "GENERIC";
                }
                break;

                case LocalNotificationType.LOCAL_NEWBIE_SHOW: {
                    String tag = LocalNotificationType.LOCAL_NEWBIE_SHOW.toUpperCase();
                    // The fixed ids 1003 and 1004 under upper-cased tags are exactly what
                    // cancelScheduledNotification targets.
                    notificationId = 1003;
                    // setting the notification channel type
                    notificationChannelType = NotificationChannelType.GAMESHOWS;
                    channel = tag;

                }
                break;

                case LocalNotificationType.LOCAL_SHOW: {
                    String tag = LocalNotificationType.LOCAL_SHOW.toUpperCase();
                    notificationId = 1004;
                    // setting the notification channel type
                    notificationChannelType = NotificationChannelType.GAMESHOWS;
                    channel = tag;

                }
                break;

                case "pre_scheduled_notification_registration":
                case "pre_scheduled_notification_playground_game":
                case "pre_scheduled_notification_pvp_game":
                case "pre_scheduled_notification_contest_game":
                case "pre_scheduled_notification_generic": {
                    // These five keys are the PreScheduledType keys; each gets its own tag with
                    // the shared id 1006, so a new one replaces only an earlier notification of
                    // the same type.
                    channel = type.toLowerCase();
                    notificationId = 1006;
                    // setting the notification channel type
                    notificationChannelType = NotificationChannelType.PRE_SCHEDULED;
                }
                break;
            }
        }
        return new Triple<>(channel, notificationId, notificationChannelType);
    }

    public final String replacePlaceholders(String notificationType, String body) {
        // A null or empty body, or an empty type, is returned unchanged.
        if (TextUtils.isEmpty(body)) return body;
        if (TextUtils.isEmpty(notificationType)) return body;

        // Only pre-scheduled types get placeholders filled; for any other type the body comes back
        // as is.
        switch (notificationType.toLowerCase()) {
            case "pre_scheduled_notification_registration":
            case "pre_scheduled_notification_playground_game":
            case "pre_scheduled_notification_pvp_game":
            case "pre_scheduled_notification_contest_game":
            case "pre_scheduled_notification_generic": {
                final String USERNAME = "{user_name}";
                UserModel userModel = UserManager.getInstance().getUserModel();
                // Every {user_name} becomes the user's name, or "User" when there is no model or
                // no name; "Hi {user_name}!" becomes "Hi User!" for a user with no name.
                String userName = (userModel != null && !TextUtils.isEmpty(userModel.getUserName())) ? userModel.getUserName() : "User";
                body = body.replace(USERNAME, userName);
            }
            break;
        }
        return body;
    }
}
