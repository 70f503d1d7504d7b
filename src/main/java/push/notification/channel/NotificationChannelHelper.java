/*
 * Reads the notification channel id from a push payload and makes sure a fallback channel exists
 * on Android O and later. Callers share one lazily created instance.
 * createFallbackChannelIfRequired asks channelExists first, so a registered channel is not created
 * again, and both methods treat devices below O as needing no channel.
 */
package push.notification.channel;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import app.engage.core.Log;

public class NotificationChannelHelper {
    public static NotificationChannelHelper instance;

    public static NotificationChannelHelper getInstance() {

        // The first call creates the instance, and later calls return that same object.
        if (instance == null) {
            instance = new NotificationChannelHelper();
        }

        return instance;
    }

    /**
     * Derive the channel id from the notification payload
     */
    public String getChannelId(Bundle extras) {
        // When the payload has no channel id this returns null, and the caller must pick a
        // channel.
        if (extras.containsKey("moe_channel_id")) {
            return extras.getString("moe_channel_id");
        } else {
            return null;
        }
    }

    /**
     * Create the fallback notification channel if it does not exist yet.
     */
    public void createFallbackChannelIfRequired(Context context) {
        int androidOSVersion = Build.VERSION.SDK_INT;
        if (androidOSVersion < Build.VERSION_CODES.O) {
            return;
        }

        // If the fallback id is already registered, the method stops here, so repeated calls do
        // nothing.
        if (channelExists(context, "moe_default_channel")) {
            return;
        }

        Log.logVerbose("MoENotificationChannel: createFallbackNotificationChanelIfRequired() creating default channel");
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The fallback channel uses the same id checked above and the default importance.
        NotificationChannel defaultChannel = new NotificationChannel("moe_default_channel", "General",
                NotificationManager.IMPORTANCE_DEFAULT);
        notificationManager.createNotificationChannel(defaultChannel);
    }

    /**
     * Check if a notification channel exists. Always true below Android O.
     */
    public boolean channelExists(Context context, String channelId) {
        int androidOSVersion = Build.VERSION.SDK_INT;
        // Channels exist only from API 26, so returning true here lets callers skip channel
        // handling on older devices.
        if (androidOSVersion < Build.VERSION_CODES.O) {
            return true;
        }

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE);
        // This returns null when no channel with this id is registered, which is reported as
        // false.
        NotificationChannel channel = notificationManager.getNotificationChannel(channelId);
        if (channel == null) {
            return false;
        }

        return true;
    }
}
