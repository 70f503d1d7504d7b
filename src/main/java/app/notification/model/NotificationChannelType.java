/*
 * Describes the Android notification channels as an id, a user-visible name and an importance
 * level each. LocalNotificationHelper creates one channel per constant and posts with the constant
 * that resolveChannel picks.
 */
package app.notification.model;

import android.app.NotificationManager;

public enum NotificationChannelType {

    GENERAL("channel_generic_01", "Social", NotificationManager.IMPORTANCE_DEFAULT),
    CHAT("channel_chat", "Chat", NotificationManager.IMPORTANCE_DEFAULT),
    GAMESHOWS("channel_shows_01", "Shows", NotificationManager.IMPORTANCE_LOW),
    PRE_SCHEDULED("pre_scheduled_01", "Campaign", NotificationManager.IMPORTANCE_HIGH);

    public String channelName;
    public String description;
    /**
     * Holds a NotificationManager importance level, used both for the channel and for the
     * builder's setPriority.
     */
    public int priority;

    NotificationChannelType(String channelName, String description, int priority) {
        this.channelName        = channelName;
        this.description        = description;
        this.priority           = priority;

    }

}
