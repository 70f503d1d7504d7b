package com.draviria.joyride.utils.permissions.interfaces;

import app.permission.PermissionType;

/**
 * Hears the outcome of a permission prompt. A listener that does not keep listening forever is
 * dropped after its first result.
 */
public interface UserPermissionStatusListener {

    boolean keepListeningForever();

    void onPermissionDenied(PermissionType type);

    void onPermissionGranted(PermissionType type);
}
