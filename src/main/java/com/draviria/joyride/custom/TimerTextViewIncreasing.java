/*
 * Shows a count-up display driven by an Android CountDownTimer. startTimer first writes a zero
 * reading, then on each one-second tick writes the elapsed time (the total minus what remains) as
 * mm:ss or as seconds, optionally reports elapsed milliseconds to a listener, and runs a callback
 * when the duration ends. The countDownTimer field holds the current timer, and both startTimer
 * and cancelTimer cancel it first, so a new start replaces the old ticking.
 */
package com.draviria.joyride.custom;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Ref.LongRef;
import kotlin.jvm.internal.Ref.ObjectRef;

public final class TimerTextViewIncreasing extends TextView {
    /**
     * Holds the timer from the latest startTimer that had a positive duration; it stays set after
     * it finishes or is cancelled, and is null before the first such start.
     */
    public CountDownTimer countDownTimer;

    public TimerTextViewIncreasing(Context context) {
        // Mask 6 sets bits 2 and 4, so attributeSet falls back to null and defStyleAttr falls back
        // to 0.
        this(context, null, 0, 6, null);
    }

    public TimerTextViewIncreasing(Context context, AttributeSet attributeSet) {
        // Mask 4 keeps the given attributeSet and defaults only defStyleAttr to 0.
        this(context, attributeSet, 0, 4, null);
    }

    // Bits of defaultsMask mark which arguments fall back to their defaults.
    public /* synthetic */ TimerTextViewIncreasing(Context context, AttributeSet attributeSet, int defStyleAttr, int defaultsMask, DefaultConstructorMarker defaultConstructorMarker) {
        // For mask 4, 4 & 2 is 0 so attributeSet passes through, while 4 & 4 is non-zero so the
        // style becomes 0.
        this(context, (defaultsMask & 2) != 0 ? null : attributeSet, (defaultsMask & 4) != 0 ? 0 : defStyleAttr);
    }

    public TimerTextViewIncreasing(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    /**
     * secondsOnly picks the seconds-only display; otherwise mm:ss. tickListener, if given, gets the elapsed
     * milliseconds on every tick. runnable runs on finish, or at once when durationMillis <= 0.
     */
    public final void startTimer(long durationMillis, final Runnable runnable, final Function1<? super Long, Unit> tickListener, final boolean secondsOnly) {
        // Cancelling before the duration check means a zero or negative call still stops any timer
        // already running.
        cancelTimer();
        // With durationMillis <= 0 no timer is built and the text is left as it was.
        if (durationMillis <= 0) {
            if (runnable != null) {
                runnable.run();
                return;
            }
            return;
        }
        // The tick interval is fixed at one second; callers cannot change it.
        final long intervalMillis = 1000;
        // Both values are zero here, so the first text is always "00:00", or "0" in seconds-only
        // mode.
        long minutes = 0;
        long seconds = 0;
        // These mutable boxes are captured by the anonymous timer so that onTick can overwrite the
        // elapsed value and the text on each tick.
        final LongRef longRef = new LongRef();
        longRef.element = 0;
        final ObjectRef objectRef = new ObjectRef();
        if (!secondsOnly) {
            String pad = "0";
            String minutesText = minutes < 10 ? pad + minutes : String.valueOf(minutes);
            String secondsText = seconds < 10 ? pad + seconds : String.valueOf(seconds);
            StringBuilder sb = new StringBuilder();
            sb.append(minutesText);
            sb.append(":");
            sb.append(secondsText);
            objectRef.element = sb.toString();
        } else {
            objectRef.element = String.valueOf(longRef.element);
        }
        setText((String) objectRef.element);
        this.countDownTimer = new CountDownTimer(durationMillis, intervalMillis) {
            public void onTick(long millisUntilFinished) {
                String pad = "0";
                // Elapsed time is the total minus what remains: for durationMillis = 60000 and millisUntilFinished = 45000,
                // elapsed is 15000.
                longRef.element = durationMillis - millisUntilFinished;
                long minutes = TimeUnit.MILLISECONDS.toMinutes(longRef.element);
                // Seconds within the current minute: for 125000 ms elapsed, toSeconds gives 125
                // and two whole minutes give 120, so seconds is 5 and the text reads "02:05".
                long seconds = TimeUnit.MILLISECONDS.toSeconds(longRef.element) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(longRef.element));
                if (!secondsOnly) {
                    // Only values below 10 gain a leading zero; 100 or more minutes show three
                    // digits.
                    String minutesText = minutes < 10 ? pad + minutes : String.valueOf(minutes);
                    String secondsText = seconds < 10 ? pad + seconds : String.valueOf(seconds);
                    StringBuilder sb = new StringBuilder();
                    sb.append(minutesText);
                    sb.append(":");
                    sb.append(secondsText);
                    objectRef.element = sb.toString();
                } else {
                    // Seconds-only mode shows the same seconds-within-the-minute value, so it runs
                    // from 0 to 59 and then starts again.
                    objectRef.element = String.valueOf(seconds);
                }
                TimerTextViewIncreasing.this.setText((String) objectRef.element);
                // The listener gets raw elapsed milliseconds, not the value shown on screen.
                if (tickListener != null) {
                    tickListener.invoke(Long.valueOf(longRef.element));
                }
            }

            // onFinish leaves the text as the last onTick set it; only the callback runs.
            public void onFinish() {
                Runnable callback = runnable;
                if (callback != null) {
                    callback.run();
                }
            }
        };
        // The field was assigned just above, so this null check always passes and the new timer
        // starts.
        CountDownTimer countDownTimer = this.countDownTimer;
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }

    public final void cancelTimer() {
        CountDownTimer countDownTimer = this.countDownTimer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
