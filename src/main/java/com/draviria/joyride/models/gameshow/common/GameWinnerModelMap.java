/*
 * Holds a string-keyed map of GameWinnerModel entries, exposed through accessors whose names
 * differ from the field's.
 */
package com.draviria.joyride.models.gameshow.common;

import com.draviria.joyride.game.gameshow.common.model.GameWinnerModel;

import java.util.Map;

public class GameWinnerModelMap {

    public Map<String, GameWinnerModel> GAME_SHOW_WINNERS;

    public Map<String, GameWinnerModel> getGameWinnerModelMap() {
        return GAME_SHOW_WINNERS;
    }

    public void setGameWinnerModelMap(Map<String, GameWinnerModel> gameWinnerModelMap) {
        GAME_SHOW_WINNERS = gameWinnerModelMap;
    }
}
