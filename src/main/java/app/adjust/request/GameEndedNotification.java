package app.adjust.request;

import java.util.Map;

public class GameEndedNotification extends ParamsNotification {
    public GameEndedNotification(Map params) {
        super("NOTIFICATION_GAME_ENDED", params);
    }
}
