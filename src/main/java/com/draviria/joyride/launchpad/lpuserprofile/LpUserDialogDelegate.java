package com.draviria.joyride.launchpad.lpuserprofile;

import com.draviria.joyride.models.user.User;

import app.profilepopup.ProfileEntryPoint;

/**
 * Actions offered on another user's profile card: friend, follow, mute, report and the own
 * picture edit.
 */
public interface LpUserDialogDelegate {
    void onAddFriendClick(User user, ProfileEntryPoint entryPoint);

    void onFollowClicked(User user);

    void onMuteClick(User user);

    void onMuteUserClick(User user);

    void onReportClick(User user, String emailPromptTitle);

    void onUnfollowClicked(User user);

    void onUnfriendClick(User user);

    void oneProfilePicEditClicked();
}
