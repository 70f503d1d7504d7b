/*
 * Lists the kinds of feed card; only Friend and HalfRoom are built with the half-card flag set
 * true, readable through the public field or isHalfCardType().
 */
package app.launchpad2;

public enum FeedCardType {
    Filler(false),
    InfiniteClicker(false),
    TokenOrStreak(false),
    More(false),
    Header(false),
    ShowHorizontal(false),
    ShowVertical(false),
    Friend(true),
    Room(false),
    HalfRoom(true),
    AddContact(false),
    InviteContact(false),
    NoResult(false),
    NoFriendsSection(false),
    CommunitySection(false),
    MoreCommunity(false),
    Following(false);

    public boolean isHalfCardType;

    FeedCardType(boolean isHalfCardType) { this.isHalfCardType = isHalfCardType; };

    public boolean isHalfCardType() {
        return isHalfCardType;
    }
}
