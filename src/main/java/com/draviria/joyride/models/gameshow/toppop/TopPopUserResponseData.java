/*
 * A top-pop answer is a TCrush button response whose correctness is always false, both in the
 * value passed up and in the isCorrect override. It also exposes the key-used flag through a
 * Boolean getter and setter.
 */
package com.draviria.joyride.models.gameshow.toppop;

import com.draviria.joyride.models.gameshow.tcrush.TCrushButtonUserResponseData;

import app.domain.GameType;

public class TopPopUserResponseData extends TCrushButtonUserResponseData {

    public TopPopUserResponseData(String optionSelected, Boolean keyUsed, Long responseTime, Integer expectedTurnScore,
                                  Integer expectedTotalScore) {
        super(optionSelected, false, keyUsed, responseTime, expectedTurnScore, expectedTotalScore);
        this.gameTypeStr = GameType.GameShowTopPop.getGameName();
    }

    public Boolean getKeyUsed() {
        return keyUsed;
    }

    @Override
    public boolean isCorrect() {
        return false;
    }

    public void setKeyUsed(Boolean keyUsed) {
        this.keyUsed = keyUsed;
    }

}
