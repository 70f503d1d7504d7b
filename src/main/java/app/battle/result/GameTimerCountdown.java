/*
 * Matchmaking countdown: each tick updates the host's elapsed matchmaking seconds, and expiry
 * reports no match to the view model.
 */
package app.battle.result;

import android.os.CountDownTimer;

import app.battle.viewmodel.BattleViewModel;

public final class GameTimerCountdown extends CountDownTimer {
    public final BattleGameFragment host;
    public final int totalSeconds;

    public GameTimerCountdown(BattleGameFragment host, int totalSeconds, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.host = host;
        this.totalSeconds = totalSeconds;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        BattleGameFragment battleGameFragment = this.host;
        // Elapsed is totalSeconds minus whole seconds left; with totalSeconds 30 and 12,400 ms
        // left, 30 − 12 gives 18.
        battleGameFragment.matchMakingDuration = ((long) this.totalSeconds) - (millisUntilFinished / 1000);
    }

    @Override
    public void onFinish() {
        BattleViewModel viewModel = this.host.viewModel;
        if (viewModel != null) {
            viewModel.onMatchNotFound();
        }
    }
}
