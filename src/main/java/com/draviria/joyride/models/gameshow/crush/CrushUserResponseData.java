/*
 * Builds a Crush response from the user id, the validity flag, the chosen option and the turn
 * number, and tags it with the Crush game name.
 */
package com.draviria.joyride.models.gameshow.crush;

import com.draviria.joyride.models.gameshow.toppop.TopPopUserResponseData;

import app.domain.GameType;

public class CrushUserResponseData extends TopPopUserResponseData {

    public CrushUserResponseData(String userId, Boolean validResponse, Integer selectedOption, Integer turnNumber) {
        super(userId, validResponse, null, selectedOption, turnNumber);
        gameTypeStr = GameType.GameShowCrush.getGameName();
    }

    /**
     * Always false, whatever option was chosen.
     */
    @Override
    public boolean isCorrect() {
        return false;
    }
}
