/*
 * Summarises one user's result after a player-versus-player session: score at start and end, rank,
 * whether they abandoned, completion percent, outcome and reward money. The constructor sets
 * everything except the reward, which stays null until setRewardValue is called. Both reward
 * getters treat a null reward as zero, and getRewardValue then formats it through the
 * CurrencyManager singleton.
 */
package com.draviria.joyride.battle.model;

import java.math.BigDecimal;

import app.currency.CurrencyManager;

public final class UserPvpSessionSummary {
    public Double completionPercent;
    public long finalScore;
    public boolean gameAbandoned;
    public int rank;
    public PvpGameResult result;
    public BigDecimal rewardMoney;
    public long startingScore;
    public long userId;

    /**
     * The int values order the outcomes as LOSE 0, TIE 1 and WIN 2, with PENDING as 3.
     */
    public enum PvpGameResult {
        WIN(2),
        TIE(1),
        LOSE(0),
        PENDING(3);
        
        public final int value;

        private PvpGameResult(int value) {
            this.value = value;
        }

        public final int getValue() {
            return this.value;
        }
    }

    /**
     * Does not set rewardMoney. completionPercent may be null because it is a boxed Double.
     */
    public UserPvpSessionSummary(long userId, long finalScore, int rank, boolean gameAbandoned, Double completionPercent, PvpGameResult result, long startingScore) {
        this.userId = userId;
        this.rank = rank;
        this.result = result;
        this.gameAbandoned = gameAbandoned;
        this.completionPercent = completionPercent;
        this.finalScore = finalScore;
        this.startingScore = startingScore;
    }

    public final long getFinalScore() {
        return this.finalScore;
    }

    public final int getRank() {
        return this.rank;
    }

    public final PvpGameResult getResult() {
        return this.result;
    }

    /**
     * Maps the outcome to its constant's name. A null result falls through to "LOSE", so callers
     * always get a non-null string.
     */
    public final String getResultValue() {
        PvpGameResult pvpGameResult = this.result;
        if (pvpGameResult != null) {
            switch (pvpGameResult) {
                case WIN:
                    return "WIN";
                case LOSE:
                    return "LOSE";
                case TIE:
                    return "TIE";
                case PENDING:
                    return "PENDING";
                default:
                    break;
            }
        }
        return "LOSE";
    }

    /**
     * Passes the reward, or BigDecimal.ZERO when none was set, together with the given currency
     * code to formatConverted.
     */
    public final String getRewardValue(String currencyCode) {
        CurrencyManager instance = CurrencyManager.getInstance();
        BigDecimal bigDecimal = this.rewardMoney;
        if (bigDecimal == null) {
            bigDecimal = BigDecimal.ZERO;
        }
        return instance.formatConverted(bigDecimal, currencyCode);
    }

    /**
     * Never returns null: an unset reward comes back as BigDecimal.ZERO.
     */
    public final BigDecimal getRewardValueAsDecimal() {
        BigDecimal bigDecimal = this.rewardMoney;
        if (bigDecimal == null) {
            bigDecimal = BigDecimal.ZERO;
        }
        return bigDecimal;
    }

    public final long getStartingScore() {
        return this.startingScore;
    }

    public final long getUserId() {
        return this.userId;
    }

    public final boolean isGamAbandoned() {
        return this.gameAbandoned;
    }

    public final void setFinalScore(long finalScore) {
        this.finalScore = finalScore;
    }

    public final void setRank(int rank) {
        this.rank = rank;
    }

    public final void setRewardValue(BigDecimal rewardMoney) {
        this.rewardMoney = rewardMoney;
    }

    public final void setStartingScore(long startingScore) {
        this.startingScore = startingScore;
    }

    public final void setUserId(long userId) {
        this.userId = userId;
    }
}
