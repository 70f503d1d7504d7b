/*
 * Lobby message whose reward is granted for joining a game show together with others. Once the
 * view is shown, isRewardActivate is set. The reward is then granted right away if the user is
 * already with others, or later when a NOTIFICATION_SUBSCRIBER_CALL_CONNECTED event arrives over
 * EventBus, which requires startUsingInLobby to have registered the instance.
 * onSocialCallJoinOnGameShow grants at most once per show id and reports the key change with this
 * object as listener; onLocalKeyChangeDone then records the lobby reward. Visibility depends on
 * the social join count instead of the base class checks.
 */
package com.draviria.joyride.models.lobby;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.R;
import com.draviria.joyride.helper.IKeyChangeListener;
import com.draviria.joyride.models.gameshow.common.GameShowInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.Map;

import app.battle.analytics.JoyrideUtils;
import app.adjust.request.OverloadedNotification;
import app.notification.NotificationHandler;
import app.support.AppUtils;
import app.support.GameShowManager;
import app.support.PreferenceStore;

public class SocialCallJoinLobbyContent extends LobbyContent implements IKeyChangeListener {
    /**
     * Required join count used when extraInfo is null.
     */
    public int DEFAULT_LOBBY_REQUIRED_SHOW_JOIN_COUNT = 3;
    /**
     * Gates the event-driven reward; dispose clears it.
     */
    public boolean isRewardActivate;

    @Override
    public void startUsingInLobby() {
        // The registration check avoids registering twice, which EventBus rejects.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        isRewardActivate = false;
        EventBus.getDefault().unregister(this);
    }

    /**
     * Overrides without calling super, so no impression count is kept. The shown show id goes
     * under a fixed key, which isLobbyContentActive compares with the current show.
     */
    @Override
    public void onViewShownInUI(long currentGameShowId) {
        isRewardActivate = true;
        if(AppUtils.isWithOthersInSocialGame()) {
            onSocialCallJoinOnGameShow();
        }
        PreferenceStore.putLong("LOBBY_SOCIAL_CALL_VIEW_SHOWN", currentGameShowId);
    }

    /**
     * When extraInfo is present but requiredShowCount is missing or non-numeric, parseInt throws
     * NumberFormatException and the count falls back to 1, not to the default 3.
     */
    public int getGameShowCountAfterShowLobby() {
        int requiredShowCount = DEFAULT_LOBBY_REQUIRED_SHOW_JOIN_COUNT;
        if(extraInfo != null) {
            String requiredShowCountString = getExtraInfoDict().get("requiredShowCount");
            try {
                requiredShowCount = Integer.parseInt(requiredShowCountString);
            } catch (NumberFormatException ex) {
                requiredShowCount = 1;
            }
        }
        return requiredShowCount;
    }

    public String getNotificationText() {
        if(extraInfo != null) {
            String notificationTextString = getExtraInfoDict().get("notificationText");
            if(notificationTextString != null) {
                return notificationTextString;
            }
        }
        return "The more the merrier! Key awarded for squad play!!";
    }

    @Override
    public boolean isLobbyContentActive() {
        boolean isContentAcitve = true;
        if(AppManager.getInstance().getPresenceHelper().hasJoinedSocialGameShow()) {
            // One join is subtracted before comparing: with 4 joins and a required count of 3, 3
            // is not below 3, so the content is active, while with 3 joins it is not. If the user
            // has never joined a social show, the content is active.
            int gameShowCount = AppManager.getInstance().getPresenceHelper().getSocialGameShowJoinCount() - 1;
            isContentAcitve = (gameShowCount < getGameShowCountAfterShowLobby() ? false : true);
            if (isContentAcitve) {
                // Sets isRewardActivate again when the view was already shown during the current
                // show.
                long viewShownGameShowId = PreferenceStore.getLong("LOBBY_SOCIAL_CALL_VIEW_SHOWN", 0);
                GameShowInfo gameShowInfo = GameShowManager.getInstance().getCurrentShow();
                if (gameShowInfo != null && viewShownGameShowId == gameShowInfo.getGameShowId()) {
                    isRewardActivate = true;
                }
            }
        }
        return isContentAcitve;
    }

    @Subscribe
    public void onEvent(OverloadedNotification notification) {
        String event = notification.eventName;
        char c = 65535;
        // Only an event whose name hash matches the case and whose name equals
        // NOTIFICATION_SUBSCRIBER_CALL_CONNECTED sets c to 0. Any other event leaves 65535, and
        // the second switch then does nothing.
        switch (event.hashCode()) {
            case -153807701:
                if (event.equals("NOTIFICATION_SUBSCRIBER_CALL_CONNECTED")) {
                    c = 0;
                    break;
                }
                break;
        }
        switch (c) {
            case 0:
                // Rewards only when presence is ready, the view has been shown and a show is
                // current.
                if (GameShowManager.getInstance().isPresenceReady()) {
                    GameShowInfo gameShowInfo = GameShowManager.getInstance().getCurrentShow();
                    if (isRewardActivate && gameShowInfo != null) {
                        onSocialCallJoinOnGameShow();
                    }
                }
                break;
        }
    }

    public void onSocialCallJoinOnGameShow() {
        GameShowInfo currentGameShow = GameShowManager.getInstance().getCurrentShow();
        long rewardedShowId = PreferenceStore.getLong("LOBBY_SOCIAL_CALL_REWARDED_SHOW", 0);
        // The rewarded show id is written before the reward, so later calls during the same show
        // grant nothing.
        if(currentGameShow != null && currentGameShow.getGameShowId() != rewardedShowId) {
            PreferenceStore.putLong("LOBBY_SOCIAL_CALL_REWARDED_SHOW", currentGameShow.getGameShowId());
            // This object is passed as the listener, so onLocalKeyChangeDone receives the result
            // and reports the lobby reward.
            AppManager.getInstance().getSessionHelperL().reportLocalKeyChange(getReward(), "lobby_social_call", this);
            NotificationHandler.getInstance().sendImageNotification(getNotificationText(), R.mipmap.ic_launcher);
        }
    }

    @Override
    public void onLocalKeyChangeDone(Map<String, String> map) {
        JoyrideUtils.giveLobbyReward(getId(), map);
    }
}
