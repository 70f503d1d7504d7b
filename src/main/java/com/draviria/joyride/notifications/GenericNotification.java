package com.draviria.joyride.notifications;

import java.util.Map;

/**
 * A notification of no particular area, such as a generic click.
 */
public class GenericNotification extends AppNotification {
    public GenericNotification(String name, Map info) {
        super(name, info);
    }
}
