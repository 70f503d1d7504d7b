/*
 * Share-type lobby message that supplies Twitter and Facebook texts and links. Each getter reads
 * its key from extraInfo and falls back to a default, building an invite link with the matching
 * InviteTrigger when no link is configured. isLobbyContentActive requires the platform app for
 * TWITTER_SHARE or FACEBOOK_SHARE, then applies only the completion flag and condition.
 */
package com.draviria.joyride.models.lobby;

import com.draviria.joyride.invite.InviteTrigger;
import com.draviria.joyride.models.condition.ConditionFactory;

import app.battle.analytics.JoyrideUtils;
import app.share.SharePlatform;

public class SocialShareLobbyContent extends LobbyContent {

    public String getTwitterLink() {
        String twitterLink = getExtraInfoDict().get("twitterLink");
        if(twitterLink == null) {
            twitterLink = JoyrideUtils.buildInviteLink(InviteTrigger.TwitterLobbyShareInvite, null);
        }
        return twitterLink;
    }

    public String getTwitterText() {
        String twitterText = getExtraInfoDict().get("twitterText");
        if(twitterText == null) {
            twitterText = "Share Joyride on Twitter and earn one free key";
        }
        return twitterText;
    }

    public String getFacebookLink() {
        String facebookLink = getExtraInfoDict().get("fbLink");
        if(facebookLink == null) {
            facebookLink = JoyrideUtils.buildInviteLink(InviteTrigger.FacebookLobbyShareInvite, null);
        }
        return facebookLink;
    }

    public String getFacebookText() {
        String facebookText = getExtraInfoDict().get("fbText");
        if(facebookText == null) {
            facebookText = "Share Joyride on Facebook and earn one free key";
        }
        return facebookText;
    }

    /**
     * Other message types skip the install check; the base impression, show and subscription
     * checks are not applied to any type.
     */
    @Override
    public boolean isLobbyContentActive() {
        boolean active = true;
        if(isWithType("TWITTER_SHARE")) {
            active = isTwitterAvailable();
        } else if(isWithType("FACEBOOK_SHARE")) {
            active = isFacebookAvailable();
        }
        return active &&
                !isLobbyContentCompleted() &&
                ConditionFactory.getCondition(getCondition()).isSatisfied();
    }

    /**
     * Any exception thrown by the install check is treated as not installed.
     */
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
