/*
 * Receives video chat cell actions: a friend request to an id, a pause-view toggle, and a tap on
 * the permission view.
 */
package com.draviria.joyride.chat.livegroup.views;

public interface ILiveGroupVideoChatCellViewListener {
    void onFriendRequestSent(long friendId);
    void onPauseCallViewClicked(boolean showPauseView);
    void onVideoCallPermissionViewClicked();
}
