package com.draviria.joyride.utils.permissions.interfaces;

/**
 * Told by a permission when it is about to ask the user.
 */
public interface IUserPermissionProtocol {

    void userPermissionProtocolIsAskingPermission(IUserPermission permission);
}
