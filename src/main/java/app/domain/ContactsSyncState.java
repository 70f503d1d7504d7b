/*
 * Steps of contact syncing; ordinal() follows declaration order.
 */
package app.domain;

public enum ContactsSyncState {
    Start,
    Inprogress,
    ContactsUploadedToServer,
    GotFriendsFromOurServer,
    ConnectedContactsWithFriends,
    ConnectedContactsWithFriendsCached;
}
