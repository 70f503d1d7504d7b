/*
 * Carries the game-show list that GameShowsRepository parses from JSON; the field and setter
 * accept a list of any GameShowInfo subtype.
 */
package com.draviria.joyride.diff.local.models;

import com.draviria.joyride.models.gameshow.common.GameShowInfo;

import java.util.List;

public final class GameShowsData {
    public List<? extends GameShowInfo> gamesShowsDataList;

    /**
     * Returns the same list object with an unchecked cast to List<GameShowInfo>; no copy is made.
     */
    public final List<GameShowInfo> getGamesShowsDataList() {
        return (List<GameShowInfo>) this.gamesShowsDataList;
    }

    public final void setGamesShowsDataList(List<? extends GameShowInfo> gamesShowsDataList) {
        this.gamesShowsDataList = gamesShowsDataList;
    }
}
