/*
 * Small launch-pad card that keeps the bound user group and forwards clicks to the parent's click
 * listener as launch-pad actions. bindUserGroup must run before clicks that read the stored group.
 * Once markInviteSent is called the card switches mode: its action is reported disabled and every
 * click, on any view, starts a share invite through InviteManager instead of the usual actions.
 */
package com.draviria.joyride.views.gameshow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.draviria.joyride.R;
import com.draviria.joyride.models.user.GameShowUserGroup;

import java.util.HashMap;
import java.util.Map;

import app.invite.InviteManager;
import app.launchpad2.LaunchPadAction;

/*
 * Small card for a game show that is displayed on the launch pad
 * */
public class GameShowLPSmallCard extends GameShowCard {

    /**
     * Only ever set to true here, so once set the card stays in invite mode.
     */
    public boolean inviteSent = false;
    public GameShowUserGroup userGroup = null;

    public GameShowLPSmallCard(@NonNull Context context) {
        super(context);
    }

    public GameShowLPSmallCard(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GameShowLPSmallCard(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindUserGroup(GameShowUserGroup userGroup) {
        setGameShowInfo(userGroup.getGameShowInfo(), userGroup.getAction());
        setUserGroup(userGroup);
        setFriends(userGroup.getFriendsInGroup());
        this.userGroup = userGroup;
    }


    @Override
    public boolean isLargeCard() {
        return false;
    }

    @Override
    public boolean isActionEnabled() {
        // Disabled either when the base class says so or once an invite has been sent.
        return super.isActionEnabled() && !inviteSent;
    }

    public void markInviteSent() {
        inviteSent = true;
    }

    @Override
    public void onClick(View view) {
        // The view id is not checked in this branch, so any click starts the invite.
        if (inviteSent) {
            Map inviteExtraData = new HashMap<>();
            inviteExtraData.put("eventName", "invite");
            inviteExtraData.put("isUserTriggered", "1");
            inviteExtraData.put("trigger_source", "MANUAL");
            inviteExtraData.put("source", "game_show_upcoming_share");
            // The empty-string prefix converts the BI show type to text, giving "null" when it is
            // null.
            inviteExtraData.put("field_10", "" + getGameShowInfo().getShowTypeForBI());
            // Passes the show's invite trigger and the extras, with null for the two remaining
            // arguments.
            InviteManager.getInstance().inviteWithActivity(getGameShowInfo().getGameShowSpecificInviteTrigger(), inviteExtraData, null, null);
        } else {
            switch (view.getId()) {
                case R.id.btn_action:
                    actionButton.playAnimation(action);
                    cardClickListener.onClick(view, userGroup, action, null);
                    break;
                case R.id.img_guest:
                case R.id.tv_guest_name:
                case R.id.tv_guest_title:
                    Map extraData = new HashMap<>();
                    extraData.put("Game_Show_Id", getGameShowInfo().getGameShowId());
                    // Unlike the large card, guest detail is always sent, even when the value is
                    // null, and influencer detail is never checked.
                    extraData.put("Guest_Detail_Info", getGameShowInfo().getGuestDetail());
                    cardClickListener.onClick(view, userGroup, LaunchPadAction.GuestDetail, extraData);
                    break;
            }
        }
    }

}
