package app.adjust.request;

import java.util.Map;

public class PlayerStateChangedNotification extends ParamsNotification {
    public PlayerStateChangedNotification(Map params) {
        super("NOTIFICATION_PLAYER_STATE_CHANGED", params);
    }
}
