/*
 * Player answer for a trivia turn. The selected option string is what getUserResponse reports, and
 * correctness is a stored flag set by the constructor or setter rather than computed.
 */
package com.draviria.joyride.models.gameshow.quizzo;

import com.draviria.joyride.models.gameshow.common.GameShowUserResponseData;

import app.domain.GameType;

public class QuizzoUserResponseData extends GameShowUserResponseData {
    public boolean isCorrect;
    public String optionSelected;

    public QuizzoUserResponseData(String optionSelected, boolean correct) {
        // Runs before any subclass constructor body, so a subclass that assigns gameTypeStr
        // afterwards overwrites this name.
        this.gameTypeStr = GameType.GameShowTrivia.getGameName();
        this.optionSelected = optionSelected;
        this.isCorrect = correct;
    }

    public String getOptionSelected() {
        return this.optionSelected;
    }

    @Override
    public String getUserResponse() {
        return this.optionSelected;
    }

    @Override
    public boolean isCorrect() {
        return this.isCorrect;
    }

    public void setCorrect(boolean correct) {
        this.isCorrect = correct;
    }

    public void setOptionSelected(String optionSelected) {
        this.optionSelected = optionSelected;
    }
}
