/*
 * Tournament rules where entry depends on having enough friends. The required count is
 * minFriendsRequired, cut by a percentage looked up from app-param ranges using the account's age
 * in days at show start. A show counts as a tournament only while that cut minimum stays above
 * zero. Configure picks the newbie or normal friends type.
 */
package com.draviria.joyride.game.gameshow.tournament;

import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.models.gameshow.common.GameShowInfo;

import app.support.AppUtils;
import app.launchpad2.LaunchPadAction;
import app.valnorix.FriendManager;
import app.gameshow.lobby.countdown.CountdownLobbyView;
import app.domain.PopupType;

public class SquadTournamentComponent extends GameShowTournamentComponent {

    /**
     * Set from JSON; this is the undiscounted friend requirement.
     */
    public int minFriendsRequired;

    @Override
    public int getCurrentCount(boolean isHoloeligible) {
        // Counts friends only, while the qualification check counts friends and followers.
        return FriendManager.getInstance().getFriendCount();
    }

    public int getMinCountRequirement() {return minFriendsRequired;}

    @Override
    public int getMinCountToQualify(boolean isHoloEligible) {
        return  getMinFriendsCountToPlay();
    }

    /**
     * For example, 5 friends with a 40% discount gives round(300 / 100f) = 3. A discount outside
     * 1..100 leaves the minimum unchanged.
     */
    public int getMinFriendsCountToPlay() {
        int discount = getTournamentDiscountBasedOnDsi();

        if (discount > 0 && discount <= 100) {
            return Math.round(minFriendsRequired * (100 - discount) / 100f);
        }

        return minFriendsRequired;
    }

    private int getTournamentDiscountBasedOnDsi() {
        int userAge = getDsiAtShowStart();
        String dsiDiscountRangeString = AppParamModel.getInstance().getTournamentShowFriendsDsiDiscountRanges();
        // Looks up the account's age in days in the app-param range string and truncates the value
        // to an int percentage.
        return (int) AppUtils.rangedValueFor(dsiDiscountRangeString, userAge);
    }

    @Override
    public boolean isApplicableResource(TournamentResource resource) {
        return resource == TournamentResource.FRIENDS;
    }

    @Override
    public boolean isTournamentShow() {
        // A 100% discount, or a zero minimum, rounds to 0 and makes the show a normal one.
        return getMinFriendsCountToPlay() > 0 && isValidTournamentShow();
    }

    @Override
    public boolean isQualifiedForTournamentShow() {
        if (isHost() || isGuest() || isParticipant()) {
            return true;
        }

        if (!isValidTournamentShow()) {
            return true;
        }

        // Anyone who is not host, guest or participant needs at least as many friends plus
        // followers as the discounted minimum.
        return FriendManager.getInstance().getFriendAndFollowerCount() >= getMinFriendsCountToPlay();
    }

    @Override
    public String getInsufficientCountPopupDescription() {
        return AppParamModel.getInstance().getTournamentShowWatcherPopupMessageForTournamentTypeFriend();
    }

    @Override
    public String getInsufficientCountPopupTitle() {
        return AppParamModel.getInstance().getTournamentShowWatcherPopupTitleForTournamentTypeFriend();
    }

    @Override
    public PopupType getDialogType() {
        return PopupType.InsufficientFriendsPopup;
    }

    @Override
    public String getHumanReadableMinCountToQualify() {
        int minFriendCountToQualify = getMinFriendsCountToPlay();
        // 1 gives "1 friend" and 4 gives "4 friends". The count is the discounted minimum.
        if(minFriendCountToQualify > 1) {
            return minFriendCountToQualify + " friends";
        } else {
            return minFriendCountToQualify + " friend";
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

        // Newbie shows take the newbie friends type so BI can separate them.
        if (show.isNewbieShow()) {
            tournamentType = GameShowTournamentType.GameShowNewBieTournamentTypeFriends;
        } else {
            tournamentType = GameShowTournamentType.GameShowTournamentTypeFriends;
        }
    }

    @Override
    public String getAppParamSuffix() {
        return "_squad_tournament";
    }

    private boolean isValidTournamentShow() {
        return true;
    }
}
