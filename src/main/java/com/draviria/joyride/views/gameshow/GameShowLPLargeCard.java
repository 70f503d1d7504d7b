/*
 * Large launch-pad card that keeps the bound user group and turns clicks into launch-pad actions
 * for the parent's click listener. bindUserGroup must run before any click, since onClick reads
 * the stored group. The action button forwards the card's own action, while taps on the guest
 * image, name or title open influencer detail when present and otherwise guest detail.
 */
package com.draviria.joyride.views.gameshow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.draviria.joyride.R;
import com.draviria.joyride.models.gameshow.common.GameShowInfo;
import com.draviria.joyride.models.user.GameShowUserGroup;

import java.util.HashMap;
import java.util.Map;

import app.launchpad2.LaunchPadAction;

/*
* Large card for a game show that is displayed on the launch pad
* */
public class GameShowLPLargeCard extends GameShowCard {

    /**
     * Null until bindUserGroup runs; a guest tap before binding dereferences it.
     */
    public GameShowUserGroup userGroup = null;

    public GameShowLPLargeCard(@NonNull Context context) {
        super(context);
    }

    public GameShowLPLargeCard(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GameShowLPLargeCard(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindUserGroup(GameShowUserGroup userGroup) {
        setGameShowInfo(userGroup.getGameShowInfo(), userGroup.getAction());
        setUserGroup(userGroup);
        setFriends(userGroup.getFriendsInGroup());
        // Stored after the parent setters, so the click handler sees the same group the card
        // displays.
        this.userGroup = userGroup;
    }


    @Override
    public boolean isLargeCard() {
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_action:
                actionButton.playAnimation(action);
                // Plays the button animation before notifying the listener, with no extra data.
                cardClickListener.onClick(view, userGroup, action, null);
                break;
            case R.id.img_guest:
            case R.id.tv_guest_name:
            case R.id.tv_guest_title:
                GameShowInfo gameShowInfo = userGroup.getGameShowInfo();
                Map extraData = new HashMap<>();
                // Every detail request carries the show id under "Game_Show_Id".
                extraData.put("Game_Show_Id", gameShowInfo.getGameShowId());
                // Influencer detail wins when both details exist; when neither exists the tap
                // sends nothing.
                if(gameShowInfo.getInfluencerDetail()!=null) {
                    extraData.put("Influencer_Detail_Info", gameShowInfo.getInfluencerDetail());
                    cardClickListener.onClick(view, userGroup, LaunchPadAction.InfluencerDetail, extraData);
                } else if(gameShowInfo.getGuestDetail()!=null){
                    extraData.put("Guest_Detail_Info", gameShowInfo.getGuestDetail());
                    cardClickListener.onClick(view, userGroup, LaunchPadAction.GuestDetail, extraData);
                }
                break;
        }
    }

}
