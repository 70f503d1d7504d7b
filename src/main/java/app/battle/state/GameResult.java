package app.battle.state;

/**
 * A player's battle result as the game state names it.
 */
public enum GameResult {
    WIN
}
