/*
 * Player response for the web-view score game show, which reuses the parent's stored fields and
 * relabels the game type name.
 */
package com.draviria.joyride.models.gameshow.gameon;

import com.draviria.joyride.models.gameshow.toppop.TopPopUserResponseData;

import app.domain.GameType;

public final class WebScoreUserResponseData extends TopPopUserResponseData {
    public WebScoreUserResponseData(String optionSelected, boolean correct, long time, int turnScore, int expectedTurnScore) {
        super(optionSelected, correct, time, turnScore, expectedTurnScore);
        this.gameTypeStr = GameType.GameTypeGameShowWebViewScore.getGameName();
    }

    @Override
    public boolean isCorrect() {
        // A response counts as correct exactly when the expected turn score is positive, so the
        // correct flag given to the constructor plays no part in this result.
        return getExpectedTurnScore().intValue() > 0;
    }
}
