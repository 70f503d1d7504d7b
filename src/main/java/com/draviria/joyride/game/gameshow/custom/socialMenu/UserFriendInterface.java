/*
 * Avatar URL, id, username and user of one friend in an entry's group.
 */
package com.draviria.joyride.game.gameshow.custom.socialMenu;

import com.draviria.joyride.models.user.User;

public interface UserFriendInterface {
    String getUrlAvatar();
    long getId();
    String getUsername();
    User getUser();
}
