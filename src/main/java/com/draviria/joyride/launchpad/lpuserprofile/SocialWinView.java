package com.draviria.joyride.launchpad.lpuserprofile;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draviria.joyride.models.user.ProfileTypeEnum;
import com.draviria.joyride.profilepopup.ProfilePopupUserDataModel;

import app.support.AppUtils;

/**
 * The friends and wins counts of a profile popup.
 */
public class SocialWinView extends LinearLayout {
    public TextView friendCountView;
    public TextView winCountView;

    public SocialWinView(Context context) {
        this(context, null);
    }

    public SocialWinView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        friendCountView = new TextView(context);
        winCountView = new TextView(context);
        addView(friendCountView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(winCountView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        friendCountView.setGravity(Gravity.CENTER);
        winCountView.setGravity(Gravity.CENTER);
    }

    /**
     * Shows the model's counts (0 when unknown), then runs onBound, which may fetch the missing
     * counts; a private profile without followers hides its friend count.
     */
    public void bindUserModel(ProfilePopupUserDataModel model, Runnable onBound) {
        int friends = 0;
        int wins = 0;
        boolean showFriends = true;
        if (model != null) {
            friends = model.getFriendCount() != null ? model.getFriendCount() : 0;
            wins = model.getActualWinCount() != null ? model.getActualWinCount() : 0;
            Integer profileType = model.getProfileType();
            int followers = model.getFollowerCount() != null ? model.getFollowerCount() : 0;
            showFriends = profileType == null || profileType != ProfileTypeEnum.PRIVATE_PROFILE.getProfileId() || followers > 0;
        }
        updateCounts(friends, wins, showFriends);
        if (onBound != null) {
            onBound.run();
        }
    }

    public void updateCounts(int friendCount, int winCount, boolean showFriends) {
        friendCountView.setText(String.format("%s %s", AppUtils.formatNumber(friendCount), friendCount == 1 ? "Friend" : "Friends"));
        friendCountView.setVisibility(showFriends ? View.VISIBLE : View.GONE);
        winCountView.setText(String.format("%s %s", AppUtils.formatNumber(winCount), winCount == 1 ? "Win" : "Wins"));
    }
}
