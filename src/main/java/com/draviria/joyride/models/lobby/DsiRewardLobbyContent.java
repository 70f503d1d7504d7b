/*
 * Lobby content that is active on configured account-age days until the reward for the current day
 * is recorded. The day index is the account age in whole days, matched against the comma-separated
 * rewardDays extra info. setLobbyContentCompleted stores that index in preferences, which makes
 * isRewardedForThisDay true and the content inactive, and then sends a notification.
 */
package com.draviria.joyride.models.lobby;

import com.draviria.joyride.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.support.AppUtils;
import app.support.PreferenceStore;
import app.quest.UserManager;
import app.notification.NotificationHandler;

public class DsiRewardLobbyContent extends LobbyContent {

    public Integer currentDsi;

    @Override
    public boolean isLobbyContentActive() {
        return !isRewardedForThisDay() && isDSIValidDay();
    }

    public int getDsi() {
        if( currentDsi == null ) {
            // Integer division truncates: with a 86400-second day, an account age of 200000 gives
            // day 2. The value is cached for the object's lifetime.
            currentDsi = (int) (UserManager.getInstance().getAccountAge() / AppUtils.getDaySeconds());
        }
        return currentDsi;
    }

    public boolean isRewardedForThisDay() {
        int dsi = getDsi();
        int dsiDayRewarded = PreferenceStore.getInt(
                "DSI_REWARD_FOR_LOBBY_CONTENT", -1);
        if (dsiDayRewarded != -1 && dsi == dsiDayRewarded) {
            return true;
        }
        return false;
    }

    public boolean isDSIValidDay() {
        int dsi = getDsi();
        return isDayPresentInRewardDay(dsi);
    }

    public boolean isDayPresentInRewardDay(int dsi) {
        List<String> days = getRewardDay();
        if( days != null && days.contains(""+dsi)){
            return true;
        }
        return false;
    }
    public List<String> getRewardDay() {
        String days = getExtraInfoDict().get("rewardDays");
        if (days == null) {
            return new ArrayList<>();
        }
        // Only the whole string is trimmed, and entries must match the day text exactly: '1,7,30'
        // matches day 7, and a missing key gives an empty list that matches no day.
        return Arrays.asList(days.trim().split(","));
    }

    public String getNotificationText() {
        String notifText = "Congrats, you got loyality reward!!";
        if (extraInfo != null) {
            String text = getExtraInfoDict().get("notificationText");
            if (text != null)
                return text;
        }
        return notifText;
    }

    public void setLobbyContentCompleted() {
        PreferenceStore.putInt("DSI_REWARD_FOR_LOBBY_CONTENT", getDsi());
        NotificationHandler.getInstance().sendImageNotification(getNotificationText(), R.mipmap.ic_launcher);
    }

}
