/*
 * Holds one question id and a winning Team, and reads the current user's prize, key and
 * collectable totals from that team. Every per-user getter goes through getMyTeamPlayerObj, which
 * finds the team player whose id equals Utils.currentUserId(). Each of those getters answers "0"
 * when that user is not on the team. getTeamCummulativeAmount sums over all of this team's players
 * instead, and the static getWinnersCount counts players across a whole map of winners. Any method
 * that reads players needs team to be set first.
 */
package com.draviria.joyride.game.gameshow.common.model;

import com.draviria.joyride.game.gameshow.common.model.social.Team;
import com.draviria.joyride.game.gameshow.common.model.social.TeamPlayer;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import app.util.Utils;

public class GameWinnerModel {
    public int question_id;
    public Team team;

    public GameWinnerModel() {
    }

    public GameWinnerModel(Team team) {
        this.team = team;
    }

    /**
     * Counts players, not teams: two teams of 3 and 4 players give 7, and an empty map gives 0.
     */
    public static int getWinnersCount(Map<String, GameWinnerModel> gameShowWinTeam) {
        int winnersCount = 0;
        for (GameWinnerModel winnerModel : gameShowWinTeam.values()) {
            winnersCount += winnerModel.team.getTeamPlayers().size();
        }
        return winnersCount;
    }

    /**
     * Returns the matched player's total amount exactly as the string stored in its winnings, or
     * "0" when the current user is not on this team.
     */
    public String getMyCummulativePrizeAmount() {
        String myPrizeWon = "0";
        TeamPlayer teamPlayer = getMyTeamPlayerObj();
        if (teamPlayer != null) {
            myPrizeWon = teamPlayer.getWinnings().getAmount();
        }
        return myPrizeWon;
    }

    /**
     * Looks up one collectable by its key in the player's cumulative collectables, e.g. {"gem":5}
     * with "gem" gives "5". The result stays "0" when the user is not on the team, the map is null
     * or the key is absent.
     */
    public String getMyCummulativeCollectable(String collectableText) {
        String keysWon = "0";
        TeamPlayer teamPlayer = getMyTeamPlayerObj();
        if (teamPlayer != null ){
            Map<String, Integer> collectables = teamPlayer.getWinnings().getCollectables();
            if (collectables != null){
                Integer collectableInt = collectables.get(collectableText);
                if (collectableInt != null){
                    keysWon = String.valueOf(collectableInt);
                }
            }

        }
        return keysWon;
    }
    public String getMyCummulativeKeys() {
        String keysWon = "0";
        TeamPlayer teamPlayer = getMyTeamPlayerObj();
        if (teamPlayer != null) {
            keysWon = teamPlayer.getWinnings().getKeys();
        }
        return keysWon;
    }

    /**
     * Linear scan in which players with a null id are skipped and the first match wins. Returns
     * null when nobody matches, which each per-user getter turns into "0".
     */
    public TeamPlayer getMyTeamPlayerObj() {
        List<TeamPlayer> teamPlayerList = team.getTeamPlayers();
        for (TeamPlayer teamPlayer : teamPlayerList) {
            if (teamPlayer.getUserId() != null && teamPlayer.getUserId() == Utils.currentUserId()) {
                return teamPlayer;
            }
        }
        return null;
    }

    /**
     * Reads the current-round amount rather than the cumulative one, with the same "0" fallback.
     */
    public String getMyCurrentPrizeAmount() {
        String currentPrizeWon = "0";
        TeamPlayer teamPlayer = getMyTeamPlayerObj();
        if (teamPlayer != null) {
            currentPrizeWon = teamPlayer.getWinnings().getCurrentAmount();
        }
        return currentPrizeWon;
    }
    public String getMyCurrentKeys() {
        String currentKeysWon = "0";
        TeamPlayer teamPlayer = getMyTeamPlayerObj();
        if (teamPlayer != null) {
            currentKeysWon = teamPlayer.getWinnings().getCurrentKeys();
        }
        return currentKeysWon;
    }
    /**
     * Adds up every current collectable count regardless of its key, e.g. {"a":2,"b":3} gives "5".
     * The running total is kept as a string and parsed back on each step, and a null value in the
     * map throws when it is unboxed.
     */
    public String getMyCurrentCollectables() {
        String currentCollectablesWon = "0";
        TeamPlayer teamPlayer = getMyTeamPlayerObj();
        if (teamPlayer != null) {
            if(teamPlayer.getWinnings().getCurrentCollectables() != null){
                for (Map.Entry<String,Integer> entry : teamPlayer.getWinnings().getCurrentCollectables().entrySet()){
                    currentCollectablesWon = (Integer.parseInt(currentCollectablesWon) + entry.getValue()) + "";
                }
            }
        }
        return currentCollectablesWon;
    }

    /**
     * Gives the same value as getMyCummulativePrizeAmount.
     */
    public String getIndividualReward() {
        return getMyCummulativePrizeAmount();
    }

    /**
     * Parses each player's amount as a double and sums the values in BigDecimal, then prints the
     * total without exponent notation. For example, "1.5" and "2.25" give "3.75", and an empty
     * team gives "0". A non-numeric amount throws NumberFormatException.
     */
    public String getTeamCummulativeAmount() {
        BigDecimal myCummulativePrizeAmount = BigDecimal.valueOf(0);
        for (TeamPlayer teamPlayer : team.getTeamPlayers()) {
            myCummulativePrizeAmount = myCummulativePrizeAmount.add(BigDecimal.valueOf(Double.valueOf(teamPlayer.getWinnings().getAmount())));
        }

        return myCummulativePrizeAmount.toPlainString();
    }

    public int getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(int question_id) {
        this.question_id = question_id;
    }

    public Team getTeam() {
        return team;
    }

    public void setTeam(Team team) {
        this.team = team;
    }
}
