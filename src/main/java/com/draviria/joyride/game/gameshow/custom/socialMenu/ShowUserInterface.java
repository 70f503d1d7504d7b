/*
 * Data for one social menu entry; SocialMenuView picks its cell type from getState and the
 * getFriendsGroup size.
 */
package com.draviria.joyride.game.gameshow.custom.socialMenu;

import com.draviria.joyride.models.user.UserGroup;

import java.util.List;

import app.social.menu.SocialMenuState;

public interface ShowUserInterface {

    String getGroupId();
    List<UserFriendInterface> getFriendsGroup();
    SocialMenuState getState();

    UserGroup getUserGroup();
}
