/*
 * Builds a Drawzzle response from the user id, the validity flag, the chosen option and the turn
 * number, and tags it with the Drawzzle game name.
 */
package com.draviria.joyride.models.gameshow.drawzzle;

import com.draviria.joyride.models.gameshow.toppop.TopPopUserResponseData;

import app.domain.GameType;

public class DrawzzleUserResponseData extends TopPopUserResponseData {

    public DrawzzleUserResponseData(String userId, Boolean validResponse, Integer selectedOption, Integer turnNumber) {
        super(userId, validResponse, null, selectedOption, turnNumber);
        gameTypeStr = GameType.GameShowDrawzzle.getGameName();
    }

    /**
     * Always false, whatever option was chosen.
     */
    @Override
    public boolean isCorrect() {
        return false;
    }
}
