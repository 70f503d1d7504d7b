/*
 * Waits out a delay, then restarts a round on a GameOnCustomView. onTick does nothing. On finish
 * it cancels the view's game timer and, unless the game is over, resets selectedIndex from
 * countDownTime and marks the state running. It then prepares the countdown view and starts a
 * GameOnTickTimer that drives that view once per second.
 */
package app.audition.timer;

import android.os.CountDownTimer;

import com.draviria.joyride.audition.audition_creation.view.customView.GameOnCustomView;
import com.draviria.joyride.game.gameshow.tcrushbutton.views.TcBFreezeCountdownView;

import app.ViewIds;

public final class GameOnRestartTimer extends CountDownTimer {
    public final GameOnCustomView gameView;

    public GameOnRestartTimer(int i, long millisInFuture, long countDownInterval, GameOnCustomView view) {
        super(millisInFuture, countDownInterval);
        this.gameView = view;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        CountDownTimer countDownTimer = this.gameView.gameTimer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // When the game is already over, only the cancel above runs and no new countdown starts.
        if (!this.gameView.gameOver) {
            GameOnCustomView view = this.gameView;
            view.selectedIndex = view.countDownTime;
            int seconds = this.gameView.selectedIndex;
            this.gameView.state = GameOnCustomView.GameState.running;
            this.gameView.showCountdown();
            ((TcBFreezeCountdownView) this.gameView.findViewCached(ViewIds.count_down_timer_view)).showFreezeCountdown();
            ((TcBFreezeCountdownView) this.gameView.findViewCached(ViewIds.count_down_timer_view)).hideAllViews();
            ((TcBFreezeCountdownView) this.gameView.findViewCached(ViewIds.count_down_timer_view)).setCountdownValue(seconds, true);
            ((TcBFreezeCountdownView) this.gameView.findViewCached(ViewIds.count_down_timer_view)).runTimeBar(seconds * 1000);
            // Example: a countDownTime of 10 gives a 10000 ms time bar and a 10000 ms tick timer
            // firing every 1000 ms. The timer is stored on the view before it is started.
            long interval = (long) 1000;
            int tickSeconds = this.gameView.selectedIndex;
            this.gameView.countdownTimer = new GameOnTickTimer(this.gameView, tickSeconds, ((long) tickSeconds) * interval, interval);
            CountDownTimer countDownTimer2 = this.gameView.countdownTimer;
            if (countDownTimer2 != null) {
                countDownTimer2.start();
            }
        }
    }
}
