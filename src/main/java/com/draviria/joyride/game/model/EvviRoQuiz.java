/*
 * Trivia quiz whose answers are scored EvviRoAnswer objects, each with its own keyword list.
 */
package com.draviria.joyride.game.model;

import java.util.ArrayList;
import java.util.List;

public class EvviRoQuiz extends TriviaQuiz {

  public List<EvviRoAnswer> answers;

  public EvviRoAnswer getAnswerAt(int position) {
    return (answers != null && answers.size() > position) ? answers.get(position): null;
  }

  public List<EvviRoAnswer> getAnswers() {
    // The empty list returned for null is new and not stored, so adding to it does not change the
    // quiz.
    return answers == null ? new ArrayList<EvviRoAnswer>(): answers;
  }

  @Override
  public List<String> getCorrectAnswerKeywords() {
    // Joins every answer's keywords in answer order and keeps duplicates; an answer with a null
    // keyword list makes addAll throw.
    List<String> correctAnswerKeywords = new ArrayList<String>();
    for (EvviRoAnswer answerObj: getAnswers()) {
        correctAnswerKeywords.addAll(answerObj.getCorrectAnswerKeywords());
    }
    return correctAnswerKeywords;
  }

  public void setAnswers(List<EvviRoAnswer> answers) {
    this.answers = answers;
  }

}
