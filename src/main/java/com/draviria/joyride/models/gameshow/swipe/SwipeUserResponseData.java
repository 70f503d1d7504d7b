/*
 * A swipe answer reuses the top-pop response, passing a null response time up the chain. The swipe
 * game type is set last, so it replaces the top-pop tag, and isCorrect always returns false.
 */
package com.draviria.joyride.models.gameshow.swipe;

import com.draviria.joyride.models.gameshow.toppop.TopPopUserResponseData;

import app.domain.GameType;

public class SwipeUserResponseData extends TopPopUserResponseData {

    public SwipeUserResponseData(String optionSelected, Boolean keyUsed, Integer expectedTurnScore,
                                 Integer expectedTotalScore) {
        super(optionSelected, keyUsed, null, expectedTurnScore, expectedTotalScore);
        this.gameTypeStr = GameType.GameShowSwipe.getGameName();
    }

    @Override
    public boolean isCorrect() {
        return false;
    }

}
