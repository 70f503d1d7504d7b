package app.battle.model;

/**
 * Enum defines the battle outcome for a user
 */
public enum BattleOutcome {
    /**
     * User has won the battle
     */
    WIN,

    /**
     * User lost the battle
     */
    LOSE,

    /**
     * Battle is tie
     */
    TIE,

    /**
     * Outcome and result are pending yet
     */
    PENDING,

    /**
     * Match not found by the user
     */
    MATCH_NOT_FOUND,

    /**
     * Battle result is undefined
     */
    UNDEFINED
}
