/*
 * Counts down a Headshot round in one-second ticks and reports the remaining time to the game's
 * delegate.
 */
package app.headshot.game;

import android.os.CountDownTimer;

import com.draviria.joyride.game.headshot.IHeadshotGameDelegate;

public class RoundTimer extends CountDownTimer {

  public final HeadshotGame owner;

  public RoundTimer(HeadshotGame game, long millisInFuture, long countDownInterval) {
    super(millisInFuture, countDownInterval);
    this.owner = game;
  }

  @Override
  public void onFinish() {
    owner.cancelRoundTimer();
    owner.expireRound();
  }

  /**
   * Each tick reports one less than the decremented count. From 2 the count drops to 1 and 0 is
   * reported, which cancels the timer and ends the round before onFinish runs.
   */
  @Override
  public void onTick(long millisUntilFinished) {
    owner.roundTimeLeft--;
    int secondsLeft = owner.roundTimeLeft - 1;
    ((IHeadshotGameDelegate) owner.gameDelegate).onRoundTimerTick(secondsLeft);
    if (secondsLeft == 0) {
      owner.cancelRoundTimer();
      owner.expireRound();
    }
  }

}
