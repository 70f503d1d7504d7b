/*
 * Trivia game message for EvviRo games; both constructors pass straight through to
 * TriviaGameMessage and add no fields.
 */
package com.draviria.joyride.game.model;

import java.util.Map;

public class EvviRoGameMessage extends TriviaGameMessage {

  public EvviRoGameMessage(String answer, int score, long answerTimeMsec,
      Map<String, Long> userIdMessageIdMap) {
    super(answer, score, answerTimeMsec, userIdMessageIdMap);
  }

  public EvviRoGameMessage(Map messageMap) {
    super(messageMap);
  }
}
