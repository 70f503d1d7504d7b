/*
 * Adapts a UserModel to the profile interface used to show a user on an option: the id and profile
 * URL come from the model, and the user is never marked special.
 */
package com.draviria.joyride.game.gameshow.common.custom;

import com.draviria.joyride.game.gameshow.custom.BaseQuestionFlowView;
import com.draviria.joyride.models.user.UserModel;

public final class UserProfileInfo implements BaseQuestionFlowView.ProfileInfo {
    public final UserModel user;

    public UserProfileInfo(UserModel model){
        this.user = model;
    }

    @Override
    public Long getUserId() {
        return this.user.getUserId();
    }

    @Override
    public String profileUrl() {
        return this.user.getProfileAsUrl(true).toString();
    }

    @Override
    public boolean isUserSpecial() {
        return false;
    }
}
