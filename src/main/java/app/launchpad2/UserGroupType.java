package app.launchpad2;

/**
 * Sections of the launchpad lists, in display order; LaunchPadModel.getGroupsForSection switches
 * on the ordinals of the first ten. The header text is empty for sections shown without a header.
 * The last eight are the groups of the friends picker lists (GroupListModel), in no launchpad
 * section.
 */
public enum UserGroupType {
    Permission(LaunchPadSection.LpFriends, "", "permission"),
    Gatcha(LaunchPadSection.LpAll, "", "gatcha"),
    MyGroup(LaunchPadSection.LpFriends, "", "my_group"),
    LiveNow(LaunchPadSection.LpShows, "Live Now", "live_now"),
    Spotlight(LaunchPadSection.LpShows, "Spotlight", "spotlight"),
    Shows(LaunchPadSection.LpShows, "Shows", "shows"),
    CatchUp(LaunchPadSection.LpFriends, "Catch Up", "catch_up"),
    JoinParty(LaunchPadSection.LpFriends, "Join the Party", "join_party"),
    FollowingUsers(LaunchPadSection.LpFriends, "Following", "following"),
    JoinPartyContact(LaunchPadSection.LpFriends, "Contacts", "join_party_contact"),
    Friend(null, "Friends", "friend"),
    Offline(null, "Offline", "offline"),
    Following(null, "Following", "following_picker"),
    Online(null, "Online", "online"),
    NonApp(null, "Invite", "non_app"),
    Default(null, "", "default"),
    Pending(null, "Pending", "pending"),
    Recent(null, "Recent", "recent");

    private final LaunchPadSection lpSectionType;
    private final String showSectionName;
    private final String identifier;

    UserGroupType(LaunchPadSection lpSectionType, String showSectionName, String identifier) {
        this.lpSectionType = lpSectionType;
        this.showSectionName = showSectionName;
        this.identifier = identifier;
    }

    public LaunchPadSection getLpSectionType() {
        return lpSectionType;
    }

    public String getShowSectionName() {
        return showSectionName;
    }

    public String getIdentifier() {
        return identifier;
    }
}
