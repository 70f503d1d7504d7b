/*
 * Tournament rules where entry depends on how many users the player has recruited. The minimum is
 * minFriendsRequired with no discount applied. Configuring always tags the show as the recruit
 * type, even for newbie shows.
 */
package com.draviria.joyride.game.gameshow.tournament;

import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.models.gameshow.common.GameShowInfo;

import app.launchpad2.LaunchPadAction;
import app.gameshow.lobby.countdown.CountdownLobbyView;
import app.quest.UserManager;
import app.domain.PopupType;

public class RecruitTournamentComponent extends GameShowTournamentComponent {

    /**
     * Set from JSON and used unchanged as the recruit minimum.
     */
    public int minFriendsRequired;

    @Override
    public int getCurrentCount(boolean isHoloeligible) {
        // Reads the recruited count from the user model, narrowed to int; a loaded model is
        // required.
        return (int) UserManager.getInstance().getUserModel().getRecruitedCount();
    }

    public int getMinCountRequirement() {return minFriendsRequired;}

    @Override
    public int getMinCountToQualify(boolean isHoloEligible) {
        return  getMinRecruitsCountToPlay();
    }

    private int getMinRecruitsCountToPlay() {
        return minFriendsRequired;
    }

    @Override
    public boolean isApplicableResource(TournamentResource resource) {
        return resource == TournamentResource.RECRUITS;
    }

    @Override
    public boolean isQualifiedForTournamentShow() {
        // The host, the guest and existing participants always qualify, whatever their recruit
        // count.
        if (isHost() || isGuest() || isParticipant()) {
            return true;
        }

        // For example, 2 recruits against a minimum of 3 does not qualify, while 3 does.
        return getCurrentCount(false) >= getMinRecruitsCountToPlay();
    }

    @Override
    public String getInsufficientCountPopupDescription() {
        return AppParamModel.getInstance().getTournamentShowWatcherPopupMessageForTournamentTypeRecruit();
    }

    @Override
    public String getInsufficientCountPopupTitle() {
        return AppParamModel.getInstance().getTournamentShowWatcherPopupTitleForTournamentTypeRecruit();
    }

    @Override
    public PopupType getDialogType() {
        return PopupType.InsufficientFriendsPopup;
    }

    @Override
    public String getHumanReadableMinCountToQualify() {
        int minFriendCountToQualify = getMinRecruitsCountToPlay();
        // 1 gives "1 new friend", 3 gives "3 new friends" and 0 gives "0 new friend".
        if(minFriendCountToQualify > 1) {
            return minFriendCountToQualify + " new friends";
        } else {
            return minFriendCountToQualify + " new friend";
        }
    }

    @Override
    public LaunchPadAction getLaunchpadAction() {
        return LaunchPadAction.GameShowInvite;
    }

    @Override
    public CountdownLobbyView.LobbyTextCopy getLobbyTextCopySufficientCountForTournamentShow() {
        CountdownLobbyView.LobbyTextCopy textCopy = new CountdownLobbyView.LobbyTextCopy();
        textCopy.title = AppParamModel.getInstance().getTournamentShowFriendsLobbyTitleForSufficientCount();
        textCopy.description = AppParamModel.getInstance().getTournamentShowFriendsLobbyDescriptionForSufficientCount();
        return textCopy;
    }

    @Override
    public void configure(GameShowInfo show) {
        super.configure(show);

        // No newbie variant exists for recruit, so BI and base type are both the recruit value.
        tournamentType = GameShowTournamentType.GameShowTournametTypeRecruit;
    }

    @Override
    public String getTournamentShowRequirementLPString(boolean isHoloEligible) {
        String minCountStringToQualify = getHumanReadableMinCountToQualify();
        return AppParamModel.getInstance().getRecruitTournamentShowRequirementLPText().replace("<num>", minCountStringToQualify);
    }

    @Override
    public String getAppParamSuffix() {
        return "_recruit_tournament";
    }
}
