/*
 * Enumerates the stages a permission request can pass through, from never asked, through pre-ask,
 * system and custom popups, to granted.
 */
package app.permission;

public enum  PermissionState {
    PermissionNeverAsked,
    PermissionPreAskPopupShown,
    PermissionUserSkippedAsking,
    PermissionSystemPopupShown,
    PermissionSystemPopupDenied,
    PermissionBlockingCustomPopupShown,
    PermissionBlockingCustomPopupOkClicked,
    PermissionNonBlockingCustomPopupShown,
    PermissionNonBlockingCustomPopupSkipped,
    PermissionNonBlockingCustomPopupOkClicked,
    PermissionGranted
}
