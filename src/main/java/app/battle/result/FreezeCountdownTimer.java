/*
 * Updates the freeze countdown view of a BattleGameFragment once per tick with the whole seconds
 * left, records the elapsed seconds, and exits the game when time runs out. Both callbacks do
 * nothing while the host is not visible.
 */
package app.battle.result;

import android.os.CountDownTimer;

import app.ViewIds;
import com.draviria.joyride.game.gameshow.tcrushbutton.views.TcBFreezeCountdownView;

public final class FreezeCountdownTimer extends CountDownTimer {
    public final BattleGameFragment host;

    @Override
    public void onFinish() {
        // At the end the view is set to 0 before exitGame(false) is called.
        if (this.host.isVisible()) {
            ((TcBFreezeCountdownView) this.host.findCachedView(ViewIds.count_down_timer_view)).onSecondTick(0);
            this.host.exitGame(false);
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (this.host.isVisible()) {
            // Integer division truncates, so 4999 ms shows 4. With durationSeconds 60 and 45
            // seconds left, matchType becomes 15.
            int i = (int) (millisUntilFinished / 1000);
            BattleGameFragment battleGameFragment = this.host;
            battleGameFragment.matchType = battleGameFragment.durationSeconds - i;
            ((TcBFreezeCountdownView) battleGameFragment.findCachedView(ViewIds.count_down_timer_view)).onSecondTick(i);
        }
    }

    public FreezeCountdownTimer(BattleGameFragment battleGameFragment, int i, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.host = battleGameFragment;
    }
}
