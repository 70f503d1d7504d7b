/*
 * Runnable run on the main thread that replaces any running question timer with a new
 * CountDownTimer driving the helper.
 */
package app.gameshow.timer;

import android.os.CountDownTimer;

public class TimerStarter implements Runnable {

    public final GameShowQuestionHelper helper;
    public final int seconds;

    public TimerStarter(GameShowQuestionHelper helper, int seconds) {
        this.helper = helper;
        this.seconds = seconds;
    }

    @Override
    public void run() {

        helper.cancelTimer();

        helper.remainingSeconds = seconds;
        helper.timerActive = true;

        // The extra 100 ms keeps tick times just above whole seconds: 10 seconds runs 10100 ms,
        // and ticks round to 10, 9 and so on. Ticks at 100 ms or less are left to onFinish.
        helper.scoreTimer = new CountDownTimer(seconds * 1000 + 100, 1000) {
            @Override
            public void onTick(long bal) {
                if (bal > 100) {
                    helper.onScoreTimerTick(bal);
                }
            }
            @Override
            public void onFinish() {
                helper.finishQuestion();
            }
        }.start();
    }
}
