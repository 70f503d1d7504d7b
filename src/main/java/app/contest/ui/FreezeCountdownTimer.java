/*
 * Drives the freeze countdown view. Each tick stores the remaining whole seconds on the fragment
 * and shows them. At the finish it forces the display to 0, shows the times-up state and ends the
 * game.
 */
package app.contest.ui;

import android.os.CountDownTimer;

import com.draviria.joyride.game.gameshow.tcrushbutton.views.TcBFreezeCountdownView;

import app.ViewIds;

public final class FreezeCountdownTimer extends CountDownTimer {
    public final PlaygroundGameFragment fragment;

    public FreezeCountdownTimer(PlaygroundGameFragment fragment, int seconds, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    /**
     * Zero is set here because the last tick can leave a non-zero second on display. The view is
     * updated before endGame runs.
     */
    @Override
    public void onFinish() {
        ((TcBFreezeCountdownView) fragment.findCachedView(ViewIds.count_down_timer_view)).onSecondTick(0);
        ((TcBFreezeCountdownView) fragment.findCachedView(ViewIds.count_down_timer_view)).showTimesUp();
        fragment.endGame();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        PlaygroundGameFragment fragment = this.fragment;
        // Integer division truncates, so 4,999 ms left stores and shows 4.
        fragment.durationSeconds = (int) (millisUntilFinished / 1000);
        ((TcBFreezeCountdownView) fragment.findCachedView(ViewIds.count_down_timer_view)).onSecondTick(this.fragment.durationSeconds);
    }
}
