package app.adjust.request;

import java.util.Map;

public class GameStartedNotification extends ParamsNotification {
    public GameStartedNotification(Map params) {
        super("NOTIFICATION_GAME_STARTED", params);
    }
}
