/*
 * Launchpad row for one address-book contact who does not use the app. It always offers Invite,
 * and its identifier and BI user ids both come from the contact identifier.
 */
package com.draviria.joyride.models.user;

import androidx.annotation.NonNull;

import app.launchpad2.LaunchPadAction;
import app.domain.FriendListRowType;

public class NotInAppContactUserGroup extends UserGroup {

    public NotInAppContactUserGroup(User user) {
        super(user);
    }

    @Override
    public FriendListRowType getGroupType() {
        return FriendListRowType.NotInAppContact;
    }

    @Override
    public String getLPIdentifier() {
        return convertUserGroupToContactIdentifier();
    }

    @Override
    public String getUserIDsForBI() {
        return super.convertUserGroupToContactIdentifier();
    }

    @Override
    public LaunchPadAction getAction() {
        return LaunchPadAction.Invite;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof NotInAppContactUserGroup)) {
            return false;
        }
        User firstABUser = getFirstUserInGroup();
        User secondABUser = ((NotInAppContactUserGroup) obj).getFirstUserInGroup();
        // A group without a first user is never equal to another. Otherwise the phone numbers are
        // compared when this contact has one, and the users themselves when it has none.
        if (firstABUser != null) {
            if (firstABUser.getAbContact().getUserABPhoneNo() != null) {
                return firstABUser.getAbContact().getUserABPhoneNo().equals(secondABUser.getAbContact().getUserABPhoneNo());
            } else {
                return firstABUser.equals(secondABUser);
            }
        }
        return false;
    }

    @Override
    public int compareTo(@NonNull UserGroup userGroup) {
        // Orders by the first users' natural order; this group must hold at least one user.
        User firstABUser = getUserListInGroup().get(0);
        User secondABUser = userGroup.getFirstUserInGroup();
        return firstABUser.compareTo(secondABUser);
    }

    @Override
    public String getCardIDForBI() {
        return "invite";
    }

    @Override
    public String getCardTypeForBI() {
        return "invite_contact";
    }
}
