/*
 * Chooses how showNotification2 lays out the expanded body or image.
 */
package app.notification.model;

public enum NotificationStyle {

    Default,
    BigText,
    BigImage

}
