package com.draviria.joyride.custom;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Counts down from durationMillis milliseconds on a CountDownTimer, showing the time left: mm:ss, or the
 * seconds alone when secondsOnly is set. The twin of TimerTextViewIncreasing.
 */
public final class TimerTextView extends TextView {
    public CountDownTimer countDownTimer;

    public TimerTextView(Context context) {
        this(context, null, 0);
    }

    public TimerTextView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public TimerTextView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    /**
     * onTick, if given, gets the milliseconds left on every tick. onFinish runs when the time is
     * up, or at once when durationMillis <= 0. A running countdown is replaced.
     */
    public final void startCountdown(long durationMillis, final Runnable onFinish, final Function1<? super Long, Unit> onTick, final boolean secondsOnly) {
        cancelTimer();
        if (durationMillis <= 0) {
            if (onFinish != null) {
                onFinish.run();
            }
            return;
        }
        setText(format(durationMillis, secondsOnly));
        this.countDownTimer = new CountDownTimer(durationMillis, 1000) {
            public void onTick(long left) {
                TimerTextView.this.setText(format(left, secondsOnly));
                if (onTick != null) {
                    onTick.invoke(Long.valueOf(left));
                }
            }

            public void onFinish() {
                if (onFinish != null) {
                    onFinish.run();
                }
            }
        }.start();
    }

    /** 125000 ms gives "02:05", or "125" with secondsOnly. */
    public static String format(long millis, boolean secondsOnly) {
        long totalSeconds = TimeUnit.MILLISECONDS.toSeconds(millis);
        if (secondsOnly) {
            return String.valueOf(totalSeconds);
        }
        long minutes = totalSeconds / 60;
        long seconds = totalSeconds % 60;
        return (minutes < 10 ? "0" + minutes : String.valueOf(minutes)) + ":" + (seconds < 10 ? "0" + seconds : String.valueOf(seconds));
    }

    public final void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
