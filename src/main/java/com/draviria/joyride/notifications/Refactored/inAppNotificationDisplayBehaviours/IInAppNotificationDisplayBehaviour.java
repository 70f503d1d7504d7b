/*
 * Strategy that inspects notification data and returns a DisplayDecision about showing it in-app.
 */
package com.draviria.joyride.notifications.Refactored.inAppNotificationDisplayBehaviours;

import java.util.Map;

import app.notification.model.DisplayDecision;

public interface IInAppNotificationDisplayBehaviour {
    DisplayDecision isDisplayInAppNotification(Map<String, Object> data);
}
