/*
 * Start-wait timeout: ticks do nothing; on finish it acknowledges the game start, cancels the
 * session, defers clean-up and marks the host paused.
 */
package app.battle.result;

import android.os.CountDownTimer;

import app.battle.viewmodel.BattleViewModel;

public final class StartWaitCountdownTimer extends CountDownTimer {
    final public BattleGameFragment host;

    public StartWaitCountdownTimer(BattleGameFragment host,
                                   kotlin.jvm.internal.Ref.IntRef lastSecondsBeforeGameStart,
                                   long millisUntilFinished, long countdownInterval) {
        super(millisUntilFinished, countdownInterval);
        this.host = host;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        BattleViewModel viewModel = host.viewModel;
        if (viewModel != null) {
            viewModel.acknowledgeGameStart();
        }
        // viewModel is read again, so each call is skipped on its own if null; wasPaused is still
        // set even when both are skipped.
        viewModel = host.viewModel;
        if (viewModel != null) {
            viewModel.cancelSession();
        }
        host.cleanUpGameDeferred();
        host.wasPaused = true;
    }
}
