package app.adjust.request;

import java.util.Map;

public class BroadcastingStateChangedNotification extends ParamsNotification {
    public BroadcastingStateChangedNotification(Map params) {
        super("NOTIFICATION_BROADCASTING_STATE_CHANGED", params);
    }
}
