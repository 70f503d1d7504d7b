/*
 * Records one player's TCrush answer as the raw answer text, a correctness flag and a score,
 * tagged with the TCrush game type. The inherited response accessor and getUserAnswer both return
 * that same answer text.
 */
package com.draviria.joyride.models.gameshow.tcrush;

import com.draviria.joyride.models.gameshow.common.GameShowUserResponseData;

import app.domain.GameType;

public class TCrushUserResponseData extends GameShowUserResponseData {
    public Boolean isCorrect;
    public String userAnswer;
    public Long score;

    public TCrushUserResponseData(String userAnswer, Boolean isCorrect, Long score) {
        super();
        this.gameTypeStr = GameType.GameShowTCrush.getGameName();
        this.userAnswer = userAnswer;
        this.isCorrect = isCorrect;
        this.score = score;
    }

    public Long getScore() {
        return this.score;
    }

    public String getUserAnswer(){
        return this.userAnswer;
    }

    @Override
    public String getUserResponse() {
        return userAnswer;
    }

    @Override
    public boolean isCorrect() {
        // Unboxes the Boolean stored by the constructor or by setCorrect.
        return isCorrect;
    }

    public void setCorrect(boolean correct) {
        isCorrect = correct;
    }

    public void setScore(Long score) {
        this.score = score;
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }

}
