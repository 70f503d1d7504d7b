/*
 * Wraps a user diff as a party-room model that also carries the diff's game-show list. For a
 * logged-in user it then drops the first type-2 show that lacks valid data for the user. The list
 * is the same object the diff returns, so the removal shows in the diff too.
 */
package com.draviria.joyride.models.diff;

import com.draviria.joyride.models.gameshow.common.GameShowInfo;

import java.util.List;

import app.auth.AuthenticationManagerImpl;

public class PartyRoomAndGameShowDiffDataModel extends PartyRoomDiffDataModel {
    public List<GameShowInfo> gameShowsInfo;

    public PartyRoomAndGameShowDiffDataModel(UserDiffDataModel diffDataModel) {
        super(diffDataModel);
        gameShowsInfo = diffDataModel.getUserGameShowsInfo();
        // Filtering happens once, at construction. Logging in later does not re-filter unless this
        // method is called again.
        checkAndRemoveNewbieShows();
    }

    public void checkAndRemoveNewbieShows() {
        if(gameShowsInfo != null && AuthenticationManagerImpl.isUserLoggedIn()) {
            GameShowInfo newbieShow = null;
            for (GameShowInfo showInfo : gameShowsInfo) {
                // show type 2 marks a newbie show
                if (showInfo != null && showInfo.getShowType() == 2) {
                    newbieShow = showInfo;
                    break;
                }
            }
            // Only the first type-2 show found by the scan is checked, so any later type-2 entries
            // stay. remove(Object) drops the first element equal to newbieShow.
            if (newbieShow != null && !newbieShow.hasValidDataForUser()) {
                gameShowsInfo.remove(newbieShow);
            }
        }
    }

    public List<GameShowInfo> getGameShowsInfo() {
        return gameShowsInfo;
    }

    public void setGameShowsInfo(List<GameShowInfo> gameShowsInfo) {
        this.gameShowsInfo = gameShowsInfo;
    }
}
