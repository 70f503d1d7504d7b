/*
 * Counts down one question on a platform timer. Each tick takes one from the turn's
 * secondsRemaining and reports the new value to the game model. On finish, the turn's timer is
 * cleared before expiry is reported.
 */
package app.trivia.ui;

import android.os.CountDownTimer;

public class QuestionTimer extends CountDownTimer {

    public final TriviaTurn turn;

    public QuestionTimer(TriviaTurn turn, long millisInFuture, long countdownInterval) {
        super(millisInFuture, countdownInterval);
        this.turn = turn;
    }

    @Override
    public void onFinish() {
        turn.cancelTimer();
        turn.gameModel.notifyQuestionExpired();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Takes one off per tick whatever countdownInterval is, so the count tracks seconds only
        // with a 1000 ms interval.
        turn.secondsRemaining --;
        turn.gameModel.onQuestionTimerTick2(turn.secondsRemaining);
    }
}
