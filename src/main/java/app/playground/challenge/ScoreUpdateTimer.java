/*
 * A countdown timer that calls PlaygroundGameFragment.reportScoreFor for its fragment on every
 * tick. Ticks are spaced by countDownInterval until millisInFuture runs out.
 */
package app.playground.challenge;

import android.os.CountDownTimer;

public final class ScoreUpdateTimer extends CountDownTimer {
    public final PlaygroundGameFragment presenter;

    public ScoreUpdateTimer(int intervalSeconds, long millisInFuture, long countDownInterval, PlaygroundGameFragment playgroundGameFragment) {
        super(millisInFuture, countDownInterval);
        this.presenter = playgroundGameFragment;
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // The message is built but never logged
        String message = "scoreUpdateBiEventDownTimer(): onTick with millisUntilFinished - " + millisUntilFinished;
        PlaygroundGameFragment.reportScoreFor(this.presenter);
    }
}
