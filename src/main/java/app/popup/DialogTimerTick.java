/*
 * CountDownTimer for ChallengerTimerDialog. Each tick shows the whole seconds left and stores them
 * in the builder; on finish it shows zero and runs the builder's onFinished.
 */
package app.popup;

import android.os.CountDownTimer;

import com.draviria.joyride.views.dialog.AnimatedDialog;

public class DialogTimerTick extends CountDownTimer {
    public final ChallengerTimerDialog dialog;

    public DialogTimerTick(ChallengerTimerDialog dialog, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.dialog = dialog;
    }

    @Override
    public void onFinish() {
        // Sets the text to formatTime(0) before onFinished runs, whatever second the last tick
        // showed.
        dialog.timerText.setText(dialog.formatTime(0));
        AnimatedDialog.Builder builder = dialog.builder;
        // onFinished runs only for a ChallengerTimerBuilder that has one set.
        if (builder != null && builder instanceof ChallengerTimerDialog.ChallengerTimerBuilder) {
            if(((ChallengerTimerDialog.ChallengerTimerBuilder) builder).onFinished != null) {
                ((ChallengerTimerDialog.ChallengerTimerBuilder) builder).onFinished.run();
            }
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 29999 ms shows as 29 seconds.
        int seconds = (int) (millisUntilFinished / 1000);
        dialog.timerText.setText(dialog.formatTime(seconds));
        AnimatedDialog.Builder builder = dialog.builder;
        if (builder != null) {
            ((ChallengerTimerDialog.ChallengerTimerBuilder) builder).remainingSeconds = seconds;
        }
    }
}
