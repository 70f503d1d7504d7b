/*
 * Describes a friend-list row that invites the user to find a school room, with a caller-supplied
 * title and subtitle, a Verify action and a fixed icon, name and analytics labels.
 */
package com.draviria.joyride.models.user;

import app.launchpad2.LaunchPadAction;
import app.domain.FriendListRowType;

public class FindSchoolUserGroup extends PartyRoomUserGroup {

    public String text;
    public String subtitle;

    /**
     * Implicitly calls the no-argument PartyRoomUserGroup constructor before storing both strings.
     */
    public FindSchoolUserGroup(String text, String subtitle) {
        this.text = text;
        this.subtitle = subtitle;
    }

    @Override
    public LaunchPadAction getAction() {
        return LaunchPadAction.Verify;
    }

    public FriendListRowType getGroupType() {
        return FriendListRowType.FindSchoolRoom;
    }

    public String getLaunchPadTitleText() {
        return text;
    }

    public String getSubTitle() {
        return subtitle;
    }

    public String getCardIDForBI() {
        return "find school group";
    }

    public String getCardTypeForBI() {
        return "find school group";
    }

    public String getIcon() {
        return "lpUniversityPublicRoomIcon";
    }

    public String getName() {
        return "Chat with classmates!";
    }
}
