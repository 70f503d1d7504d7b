/*
 * Pairs each friend-list row kind with a feed card type, fixed per constant by the constructor and
 * read through getViewType(). Several kinds share one card type (five map to Room, two each to
 * HalfRoom, Friend and ShowVertical), so a card type cannot be mapped back to a single row kind.
 */
package app.domain;

import app.launchpad2.FeedCardType;

public enum FriendListRowType {
    Unknown(FeedCardType.Filler),
    OnlineFriend(FeedCardType.Friend),
    OfflineFriend(FeedCardType.Friend),
    InAppContact(FeedCardType.AddContact),
    NotInAppContact(FeedCardType.InviteContact), // Item to Invite Friend
    Group(FeedCardType.Room),
    FindSchoolRoom(FeedCardType.Room),
    FriendInRoom(FeedCardType.Room),
    FriendInUnsubscribedRoom(FeedCardType.Room),
    FriendInUnsubscribedEmptyRoom(FeedCardType.HalfRoom),
    NonLiveForSubscribeRoom(FeedCardType.Room),
    NonLiveForSubscribeEmptyRoom(FeedCardType.HalfRoom),
    LiveHostedShow(FeedCardType.ShowVertical),
    LiveCreatedShow(FeedCardType.ShowVertical),
    UpcomingShow(FeedCardType.ShowHorizontal),
    Gotcha(FeedCardType.TokenOrStreak),
    Permission(FeedCardType.InfiniteClicker),
    CommunityUsers(FeedCardType.CommunitySection),
    FollowingUser(FeedCardType.Following);

    FriendListRowType(FeedCardType viewType) {
        this.viewType = viewType;
    }
    public FeedCardType getViewType() {
        return viewType;
    }
    /**
     * Public and not final, so reassigning it changes getViewType() for every row of that kind.
     */
    public FeedCardType viewType;

}
