package com.draviria.joyride.models.user;

import java.util.List;

/**
 * One page of users found by a community search.
 */
public class CommunityUserResponse {

    public List<UserModel> users;

    public List<UserModel> getUsers() {
        return users;
    }
}
