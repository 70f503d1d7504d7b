/*
 * Holds the text of one trivia answer behind a getter and a setter.
 */
package com.draviria.joyride.game.model;

public class TriviaAnswer {
    public String answerText;

    public String getAnswerText() {
        return answerText;
    }

    public void setAnswerText(String answerText) {
        this.answerText = answerText;
    }
}
