/*
 * Strategy that performs an action when a notification with the given data is tapped.
 */
package com.draviria.joyride.notifications.Refactored.tapBehaviours;

import java.util.Map;

public interface INotificationTapBehaviour {
    void handleTap(Map<String, Object> data);
}
