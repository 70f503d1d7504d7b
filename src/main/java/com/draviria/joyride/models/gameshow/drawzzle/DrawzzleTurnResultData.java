/*
 * Holds a Drawzzle turn's vote counts in the Quizzo parent and tags them with the Drawzzle game
 * name.
 */
package com.draviria.joyride.models.gameshow.drawzzle;

import com.draviria.joyride.models.gameshow.quizzo.QuizzoTurnResultData;

import app.domain.GameType;

public class DrawzzleTurnResultData extends QuizzoTurnResultData {

    public DrawzzleTurnResultData(int[] resultsArray, int[] resultsPercentArray) {
        super(resultsArray);
        gameTypeStr = GameType.GameShowDrawzzle.getGameName();
    }


}
