/*
 * Delays a start action: ticks do nothing, and on finish finishAction runs only if the host is
 * still visible, so a hidden fragment never starts play.
 */
package app.battle.result;

import android.os.CountDownTimer;

import kotlin.jvm.functions.Function0;

public final class StartPlayingTimer extends CountDownTimer {
    public final BattleGameFragment host;
    public final Function0 finishAction;

    public StartPlayingTimer(BattleGameFragment host, Function0 finishAction, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.host = host;
        this.finishAction = finishAction;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        if (this.host.isVisible()) {
            this.finishAction.invoke();
        }
    }
}
