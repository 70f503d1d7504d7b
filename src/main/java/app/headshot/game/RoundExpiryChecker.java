package app.headshot.game;

/**
 * A runnable which updates the state of a game that is in a turn.
 */
public class RoundExpiryChecker implements Runnable {

  /**
   * The game model associated with the expiry checker.
   */
  public final HeadshotGameViewModel game;

  /**
   * Construct a new round expiry checker instance referencing the specified
   * game.
   *
   * @param game The game model to check.
   */
  public RoundExpiryChecker(HeadshotGameViewModel game) {
    this.game = game;
  }

  @Override
  public void run() {
    // Acts only in game state 16. A current state of 0 or less moves to 1. Otherwise a positive
    // previous state moves to 4, and anything else is left unchanged.
    if (this.game.getGameState() != 16) {
      return;
    }
    if (this.game.getPreviousGameState() <= 0) {
      game.setGameState((short) 1);
    } else if (this.game.previousGameState > 0) {
      game.setGameState((short) 4);
    }
  }

}
