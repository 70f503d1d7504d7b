/*
 * Three reward kinds; declaration order fixes their ordinal values.
 */
package app.domain;

public enum RewardType {
    UNBANNED,
    CASH_REWARD,
    CASH_REWARD_GAME;
}
