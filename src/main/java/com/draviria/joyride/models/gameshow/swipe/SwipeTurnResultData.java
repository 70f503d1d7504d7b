/*
 * Quizzo turn result for the swipe show, differing only in the game type set after the parent
 * constructor runs.
 */
package com.draviria.joyride.models.gameshow.swipe;

import com.draviria.joyride.models.gameshow.quizzo.QuizzoTurnResultData;

import app.domain.GameType;

public class SwipeTurnResultData extends QuizzoTurnResultData {

    public SwipeTurnResultData(int[] results) {
        super(results);
        this.gameTypeStr = GameType.GameShowSwipe.getGameName();
    }

}
