/*
 * Decides whether a follow or like lobby message can show. For TWITTER_FOLLOW or FACEBOOK_LIKE
 * types it requires the matching app to be installed, then checks only the completion flag and the
 * condition, skipping the base class's other checks. Any exception thrown by the install check
 * counts as not installed.
 */
package com.draviria.joyride.models.lobby;

import com.draviria.joyride.models.condition.ConditionFactory;

import app.battle.analytics.JoyrideUtils;
import app.share.SharePlatform;

public class SocialLikeLobbyContent extends LobbyContent {

    @Override
    public boolean isLobbyContentActive() {
        boolean active = true;
        if(isWithType("TWITTER_FOLLOW")) {
            active = isTwitterAvailable();
        } else if(isWithType("FACEBOOK_LIKE")) {
            active = isFacebookAvailable();
        }
        return active &&
               !isLobbyContentCompleted() &&
               ConditionFactory.getCondition(getCondition()).isSatisfied();
    }

    public boolean isFacebookAvailable() {
        try {
            return JoyrideUtils.isPackageInstalled(SharePlatform.Facebook.getValue(), true);
        } catch (Exception ex) {
            return false;
        }
    }

    public boolean isTwitterAvailable() {
        try {
            return JoyrideUtils.isPackageInstalled(SharePlatform.Twitter.getValue(), true);
        } catch (Exception ex) {
            return false;
        }
    }
}
