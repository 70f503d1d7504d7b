/*
 * Turn result for the price-guessing game show. It holds the given counts array as is and labels
 * itself with that game's type name.
 */
package com.draviria.joyride.models.gameshow.sold;

import com.draviria.joyride.models.gameshow.common.GameShowTurnResultData;

import app.domain.GameType;

public class SoldTurnResultData extends GameShowTurnResultData {
    public int[] userCounts;

    public SoldTurnResultData(int[] counts) {
        this.userCounts = counts;
        this.gameTypeStr = GameType.GameShowSold.getGameName();
    }

    public int[] getUserCounts() {
        return this.userCounts;
    }
}
