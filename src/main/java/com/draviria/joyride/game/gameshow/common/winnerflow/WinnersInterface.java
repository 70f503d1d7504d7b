/*
 * Supplies two lists of prize entries, the team winners and all winners.
 */
package com.draviria.joyride.game.gameshow.common.winnerflow;

import java.util.List;

import gameshow.winners.PrizeEntry;

public interface WinnersInterface {
    List<PrizeEntry> getTeamWon();
    List<PrizeEntry> getTotalWinners();

}
