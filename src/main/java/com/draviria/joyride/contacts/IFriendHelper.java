/*
 * Loads, refreshes and caches friends, reporting results to a delegate set through setDelegate.
 */
package com.draviria.joyride.contacts;

public interface IFriendHelper {
    void setDelegate(IValnoRixDataDelegate mDelegate);

    void getFriends();

    void checkAndRefresh();

    void refreshFriends();

    void refreshFriends(boolean forceRefresh);

    void clearFriendsCache();
}
