/*
 * Handles notification permission without any prompt: it starts granted, always reports granted,
 * turns pre-ask off, and uses the key notifications_user_permission.
 */
package app.permission.prompt;

import app.permission.PermissionState;

public class NotificationPermission extends BaseUserPermission {
    @Override
    public void initPermissionState() {
        permissionState = PermissionState.PermissionGranted;
    }

    @Override
    public String getPermissionKey() {
        return "notifications_user_permission";
    }

    @Override
    public boolean isGranted() {
        return true;
    }

    @Override
    public boolean isPreAskEnabled() {
        return false;
    }
}
