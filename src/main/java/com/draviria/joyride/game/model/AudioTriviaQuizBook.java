/*
 * Lazily created singleton quiz book for audio trivia; initializing it defers entirely to
 * TriviaQuizBook.
 */
package com.draviria.joyride.game.model;

import java.util.List;

public class AudioTriviaQuizBook extends TriviaQuizBook {

  public static AudioTriviaQuizBook instance = null;

  public static AudioTriviaQuizBook getInstance() {
    if (instance == null) {
      instance = new AudioTriviaQuizBook();
    }
    return instance;
  }

  @Override
  public void initializeQuizBookWithQuizzes(List<BaseGameContent> quizzes) {
    super.initializeQuizBookWithQuizzes(quizzes);
  }
}
