/*
 * Calls the fragment's reportStats on every tick of the countdown. The finish does nothing, so
 * reporting ends with the last tick.
 */
package app.contest.ui;

import android.os.CountDownTimer;

public final class PollingTimer extends CountDownTimer {
    public final PlaygroundGameFragment fragment;

    public PollingTimer(int seconds, long millisInFuture, long countDownInterval, PlaygroundGameFragment fragment) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long l) {
        this.fragment.reportStats();
    }

    @Override
    public void onFinish() {
    }
}
