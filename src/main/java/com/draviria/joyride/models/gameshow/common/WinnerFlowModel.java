/*
 * Bundles the data for a winner flow: the challenger's user model and winner model, the highest
 * score, and a string-keyed map of GameWinnerModel entries. It is a plain holder with public
 * fields and matching accessors and does no computation itself.
 */
package com.draviria.joyride.models.gameshow.common;

import com.draviria.joyride.game.gameshow.common.model.GameWinnerModel;
import com.draviria.joyride.models.user.ExtendedUserModel;

import java.util.Map;

public class WinnerFlowModel {

    public ExtendedUserModel challengerUserModel;
    public GameWinnerModel challengerWinnerModel;

    /**
     * A boxed Double, so null means no score has been set, which is distinct from zero.
     */
    public Double highestScore;

    /**
     * Has the same string-to-GameWinnerModel shape that GameWinnerModelMap holds.
     */
    public Map<String, GameWinnerModel> winnerModelMap;

    public ExtendedUserModel getChallengerUserModel() {
        return challengerUserModel;
    }

    public GameWinnerModel getChallengerWinnerModel() {
        return challengerWinnerModel;
    }

    public Double getHighestScore() {
        return highestScore;
    }

    public Map<String, GameWinnerModel> getWinnerModelMap() {
        return winnerModelMap;
    }

    public void setChallengerUserModel(ExtendedUserModel challengerUserModel) {
        this.challengerUserModel = challengerUserModel;
    }

    public void setChallengerWinnerModel(GameWinnerModel challengerWinnerModel) {
        this.challengerWinnerModel = challengerWinnerModel;
    }

    public void setHighestScore(Double highestScore) {
        this.highestScore = highestScore;
    }

    public void setWinnerModelMap(Map<String, GameWinnerModel> winnerModelMap) {
        this.winnerModelMap = winnerModelMap;
    }
}
