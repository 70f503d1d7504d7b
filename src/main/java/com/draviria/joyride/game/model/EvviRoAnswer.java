/*
 * Scored answer for an EvviRo quiz, holding the keywords that count as this answer and ordered by
 * score.
 */
package com.draviria.joyride.game.model;

import androidx.annotation.NonNull;

import java.util.List;

import app.util.Utils;

/**
 * Raw Comparable: compareTo casts its argument, so comparing with anything other than a
 * EvviRoAnswer throws ClassCastException.
 */
public class EvviRoAnswer extends TriviaAnswer implements Comparable {

  public List<String> correctAnswerKeywords;
  public int score;

  public EvviRoAnswer(int score, List<String> correctAnswerKeywords) {
    super();
    this.score = score;
    this.correctAnswerKeywords = correctAnswerKeywords;
  }

  public int getScore() {
      return score;
  }

  public void setScore(int score) {
      this.score = score;
  }

  public List<String> getCorrectAnswerKeywords() {
      return correctAnswerKeywords;
  }

  public void setCorrectAnswerKeywords(List<String> correctAnswerKeywords) {
      this.correctAnswerKeywords = correctAnswerKeywords;
  }

  // String overriding.
  @Override
    public String toString() {
        // Builds the answer text and an opening parenthesis, then hands the builder, the score and
        // a closing parenthesis to Utils.appendIntString.
        return Utils.appendIntString(new StringBuilder().append(getAnswerText()).append("("), this.score, ")");
  }

  // Comparable overriding.
  @Override
  public int compareTo(@NonNull Object o) {
    int thisScore = this.score;
    int toBeComparedScore  = ((EvviRoAnswer)o).score;
    // Returns the score difference: 3 against 7 gives -4, so sorting a list of answers puts lower
    // scores first.
    return (thisScore - toBeComparedScore);
  }
}
