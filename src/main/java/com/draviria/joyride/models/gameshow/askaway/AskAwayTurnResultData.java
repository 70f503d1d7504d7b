/*
 * Reuses the Quizzo turn result for the given question ids, overwriting gameTypeStr with the
 * AskAway game name.
 */
package com.draviria.joyride.models.gameshow.askaway;

import com.draviria.joyride.models.gameshow.quizzo.QuizzoTurnResultData;

import app.domain.GameType;

public class AskAwayTurnResultData extends QuizzoTurnResultData {
  public AskAwayTurnResultData(int[] questionIds) {
    super(questionIds);
    gameTypeStr = GameType.GameShowAskAway.getGameName();
  }
}
