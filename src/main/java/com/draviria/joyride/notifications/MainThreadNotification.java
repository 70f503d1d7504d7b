package com.draviria.joyride.notifications;

import java.util.Map;

/**
 * A notification whose subscribers run on the main thread.
 */
public class MainThreadNotification extends AppNotification {
    public MainThreadNotification(String name, Map info) {
        super(name, info);
    }
}
