package com.draviria.joyride.utils.permissions.interfaces;

import app.permission.PermissionType;

/**
 * One runtime permission with its own prompt flow.
 */
public interface IUserPermission {

    boolean checkAndProceed();

    boolean isGranted();

    PermissionType permissionType();

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void reInitialize();
}
