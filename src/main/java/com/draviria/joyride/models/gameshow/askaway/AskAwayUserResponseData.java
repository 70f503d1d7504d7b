/*
 * Reuses the Quizzo user response for a question set and its correctness. It then overwrites
 * gameTypeStr after super, so the AskAway game name replaces the inherited value.
 */
package com.draviria.joyride.models.gameshow.askaway;

import com.draviria.joyride.models.gameshow.quizzo.QuizzoUserResponseData;

import app.domain.GameType;

public class AskAwayUserResponseData extends QuizzoUserResponseData {
  public AskAwayUserResponseData(String questionSetId, boolean correctAnswer) {
    super(questionSetId, correctAnswer);
    gameTypeStr = GameType.GameShowAskAway.getGameName();
  }
}
