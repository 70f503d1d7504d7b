/*
 * Carries the state of one headshot turn as a moderator message: the current guesser, the turn
 * number, the match id, the players in the turn, and the round and cumulative scores held as
 * strings. It can be built from explicit values, with the category passed to the base class, or
 * from a parameter map. In the map case the base class reads the map first, and this class then
 * casts each of its entries by key. Plain getters and setters expose every field.
 */
package com.draviria.joyride.game.model;

import java.util.List;
import java.util.Map;

import app.game.base.BaseModerator;

public class HeadshotGameMessage extends BaseModerator {
    public String currentGuesserId;
    public int turnCount;
    public String matchId;
    public List<String> playersInTurn;
    public String currentRoundScore;
    public String cumulativeScore;

    public HeadshotGameMessage(String category, String currentGuesserId, int turnCount, String matchId,
                               String currentRoundScore, String cumulativeScore, List<String> playersInTurn) {
        super(category);
        this.currentGuesserId = currentGuesserId;
        this.turnCount = turnCount;
        this.matchId = matchId;
        this.playersInTurn = playersInTurn;
        this.currentRoundScore = currentRoundScore;
        this.cumulativeScore = cumulativeScore;
    }

    public String getCumulativeScore() {
        return cumulativeScore;
    }

    public String getCurrentGuesserId() {
        return currentGuesserId;
    }

    public String getCurrentRoundScore() {
        return currentRoundScore;
    }

    public String getMatchId() {
        return matchId;
    }

    public List<String> getPlayersInTurn() {
        return playersInTurn;
    }

    public int getTurnCount() {
        return turnCount;
    }

    public void setCumulativeScore(String cumulativeScore) {
        this.cumulativeScore = cumulativeScore;
    }

    public void setCurrentGuesserId(String currentGuesserId) {
        this.currentGuesserId = currentGuesserId;
    }

    public void setCurrentRoundScore(String currentRoundScore) {
        this.currentRoundScore = currentRoundScore;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public void setPlayersInTurn(List<String> playersInTurn) {
        this.playersInTurn = playersInTurn;
    }

    public void setTurnCount(int turnCount) {
        this.turnCount = turnCount;
    }

    public HeadshotGameMessage(Map rtdnParams) {
        super(rtdnParams);
        this.currentGuesserId = (String) rtdnParams.get("currentGuesserId");
        // The turn count arrives in the map as a Long and is narrowed with intValue. A missing key
        // throws NullPointerException, and a value of another type throws ClassCastException.
        this.turnCount = ((Long) rtdnParams.get("turnCount")).intValue();
        this.matchId = (String) rtdnParams.get("matchId");
        // The list is cast and kept as the map's own instance, so later changes through either
        // reference are seen by both.
        this.playersInTurn = (List<String>) rtdnParams.get("playersInTurn");
        this.currentRoundScore = (String) rtdnParams.get("currentRoundScore");
        this.cumulativeScore = (String) rtdnParams.get("cumulativeScore");
    }
}
