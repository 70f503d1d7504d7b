/*
 * Carries the outcome of one question: its number, the winners keyed by string, and game-specific
 * result data. It is a plain holder with a constructor, getters and setters.
 */
package com.draviria.joyride.models.gameshow.common;

import com.draviria.joyride.game.gameshow.common.model.GameWinnerModel;

import java.util.Map;

public class GameShowTurnResult {
    public int questionNumber;
    public Map<String, GameWinnerModel> winnerModelMap;
    public GameShowTurnResultData resultData;

    public int getQuestionNumber() {
        return questionNumber;
    }

    public GameShowTurnResultData getResultData() {
        return resultData;
    }

    public Map<String, GameWinnerModel> getWinnerModelMap() {
        return winnerModelMap;
    }

    public void setQuestionNumber(int questionNumber) {
        this.questionNumber = questionNumber;
    }

    public void setResultData(GameShowTurnResultData resultData) {
        this.resultData = resultData;
    }

    public void setWinnerModelMap(Map<String, GameWinnerModel> winnerModelMap) {
        this.winnerModelMap = winnerModelMap;
    }


    /**
     * The map and result data are stored by reference. Later changes made through the caller's map
     * show up here.
     */
    public GameShowTurnResult(int questionNumber, Map<String, GameWinnerModel> winnerModelMap, GameShowTurnResultData resultData) {
        this.questionNumber = questionNumber;
        this.winnerModelMap = winnerModelMap;
        this.resultData = resultData;
    }
}
