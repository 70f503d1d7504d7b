/*
 * Stands for a list row that asks for one permission type. It reports itself as a Permission row
 * and never matches any filter string.
 */
package com.draviria.joyride.models.user;

import app.domain.FriendListRowType;
import app.permission.PermissionType;

public class PermissionUserGroup extends UserGroup {

    public PermissionType permissionType;

    public PermissionType getPermissionType() {
        return permissionType;
    }

    public PermissionUserGroup(PermissionType permissionType) {
        this.permissionType = permissionType;
    }

    @Override
    public synchronized boolean doesMatchToFilterString(String filterString) {
        return false;
    }

    @Override
    public FriendListRowType getGroupType() {
        return FriendListRowType.Permission;
    }
}
