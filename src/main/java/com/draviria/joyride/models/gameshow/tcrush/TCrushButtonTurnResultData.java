/*
 * Adds a cut-off score, which stays null until set, to the quizzo turn result and tags it as a
 * TCrush button result after the parent constructor runs.
 */
package com.draviria.joyride.models.gameshow.tcrush;

import com.draviria.joyride.models.gameshow.quizzo.QuizzoTurnResultData;

import app.domain.GameType;

public class TCrushButtonTurnResultData extends QuizzoTurnResultData {

    public Long cutOffScore;

    public TCrushButtonTurnResultData(int[] results) {
        super(results);
        this.gameTypeStr = GameType.GameShowTCrushButton.getGameName();
    }

    public Long getCutOffScore() {
        return cutOffScore;
    }

    public void setCutOffScore(Long cutOffScore) {
        this.cutOffScore = cutOffScore;
    }
}
