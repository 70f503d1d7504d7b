/*
 * Four named user-verification stages, from no user to verified.
 */
package com.draviria.joyride.diff;

public enum NotificationStep {
    NO_USER, GUEST_USER, USER_VERIFICATION_FAILED, USER_VERIFIED
}
