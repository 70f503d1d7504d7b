package app.notification.model;

/**
 * Pre scheduled notification types with their keys and local notification request codes.
 * <p>
 * Each type has its own request code so that its local notification can be triggered individually.
 */
public enum PreScheduledType {
    /**
     * Request codes are 2000 apart, so a type's code plus any offset below 2000 never reaches the
     * next type's code.
     */
    REGISTRATION("pre_scheduled_notification_registration", 3500),
    PLAYGROUND_GAME("pre_scheduled_notification_playground_game", 5500),
    PVP_GAME("pre_scheduled_notification_pvp_game", 7500),
    CONTEST_GAME("pre_scheduled_notification_contest_game", 9500),
    GENERIC("pre_scheduled_notification_generic", 11500);


    /**
     * Must match the pre-scheduled case labels in LocalNotificationHelper, which compare these
     * literal strings rather than this enum.
     */
    public final String key;
    public final int requestCode;


    /**
     * @param key         key of the pre scheduled notification type
     * @param requestCode request code for local notification
     */
    PreScheduledType(String key, int requestCode) {
        this.key = key;
        this.requestCode = requestCode;
    }

    /**
     * @return key of the pre scheduled notification type.
     */
    public final String getKey() {
        return key;
    }

    /**
     * @return request code for local notification
     */
    public final int getRequestCode() {
        return requestCode;
    }

}
