/*
 * Counts a round down one second at a time on the game view's countdown widget. At the end it
 * shows time's up and tells the game view the countdown ended.
 */
package app.audition.timer;

import android.os.CountDownTimer;

import com.draviria.joyride.audition.audition_creation.view.customView.GameOnCustomView;
import com.draviria.joyride.game.gameshow.tcrushbutton.views.TcBFreezeCountdownView;

import app.ViewIds;

public final class GameOnTickTimer extends CountDownTimer {
    public final GameOnCustomView gameView;

    public GameOnTickTimer(GameOnCustomView view, int i, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.gameView = view;
    }

    /**
     * The remaining time is truncated to whole seconds, so 9400 ms shows 9.
     */
    @Override
    public void onTick(long millisUntilFinished) {
        ((TcBFreezeCountdownView) this.gameView.findViewCached(ViewIds.count_down_timer_view)).onSecondTick((int) (millisUntilFinished / 1000));
    }

    /**
     * CountDownTimer calls onFinish instead of a final tick at zero. That is why 0 is sent here,
     * before time's up is shown and the game view's end handler runs.
     */
    @Override
    public void onFinish() {
        ((TcBFreezeCountdownView) this.gameView.findViewCached(ViewIds.count_down_timer_view)).onSecondTick(0);
        ((TcBFreezeCountdownView) this.gameView.findViewCached(ViewIds.count_down_timer_view)).showTimesUp();
        this.gameView.onCountDownTimerEnded();
    }
}
