/*
 * Moderator message for a trivia turn, carrying the quiz id, the turn number and a map of player
 * scores. It is built either from values, with the category passed up, or from a parameter map
 * that the base class reads first.
 */
package com.draviria.joyride.game.model;

import java.util.Map;

import app.game.base.BaseModerator;

public class TriviaGameMessage extends BaseModerator {
    public long quizId;
    public int turnCount;
    public Map<String, Long> playerScores;

    public TriviaGameMessage(String category, int turnCount, long quizId, Map<String, Long> playerScores) {
        super(category);
        this.turnCount = turnCount;
        this.quizId = quizId;
        this.playerScores = playerScores;
    }

    public Map<String, Long> getPlayerScores() {
        return playerScores;
    }

    public long getQuizId() {
        return quizId;
    }

    public int getTurnCount() {
        return turnCount;
    }

    public void setPlayerScores(Map<String, Long> playerScores) {
        this.playerScores = playerScores;
    }

    public void setQuizId(long quizId) {
        this.quizId = quizId;
    }

    public void setTurnCount(int turnCount) {
        this.turnCount = turnCount;
    }

    public TriviaGameMessage(Map rtdnParams) {
        super(rtdnParams);
        // The quiz id is unboxed from a Long. A missing key throws NullPointerException.
        this.quizId = (Long) rtdnParams.get("quizId");
        // The turn count is stored in the map as a Long and narrowed to int.
        this.turnCount = ((Long) rtdnParams.get("turnCount")).intValue();
        // The score map is kept by reference rather than copied.
        this.playerScores = (Map<String, Long>) rtdnParams.get("playerScores");
    }
}
