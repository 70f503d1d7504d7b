/*
 * Six game phases; declaration order fixes their ordinal values.
 */
package app.domain;

public enum GamePhase {
    SHOW_QUESTION,
    END_GAME,
    START_BONUS_ROUND,
    SHOW_WINNERS,
    SHOW_GAME_END_STATS,
    END_GAME_VIEW_ONLY;
}
