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

/**
 * Counts up from zero to j milliseconds on a CountDownTimer, showing elapsed rather than remaining
 * time.
 */
public final class TimerTextViewIncreasing extends TextView {
    public CountDownTimer countDownTimer;

    public TimerTextViewIncreasing(Context context) {
        this(context, null, 0, 6, null);
    }

    public TimerTextViewIncreasing(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    // Bits of i2 mark which arguments fall back to their defaults.
    public /* synthetic */ TimerTextViewIncreasing(Context context, AttributeSet attributeSet, int i, int i2, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (i2 & 2) != 0 ? null : attributeSet, (i2 & 4) != 0 ? 0 : i);
    }

    public TimerTextViewIncreasing(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    /**
     * z picks the seconds-only display; otherwise mm:ss. function1, if given, gets the elapsed
     * milliseconds on every tick. runnable runs on finish, or at once when j <= 0.
     */
    public final void startTimer(long j, final Runnable runnable, final Function1<? super Long, Unit> function1, final boolean z) {
        cancelTimer();
        if (j <= 0) {
            if (runnable != null) {
                runnable.run();
                return;
            }
            return;
        }
        final long j2 = j;
        // The tick interval is fixed at one second.
        final long j3 = 1000;
        long minutes = 0;
        long seconds = 0;
        // These are mutable holders, because the anonymous timer can only capture final locals;
        // longRef keeps the elapsed milliseconds and objectRef the current text.
        final LongRef longRef = new LongRef();
        longRef.element = 0;
        final ObjectRef objectRef = new ObjectRef();
        if (!z) {
            String str = "0";
            String valueOf = minutes < 10 ? str + minutes : String.valueOf(minutes);
            String valueOf2 = seconds < 10 ? str + seconds : String.valueOf(seconds);
            StringBuilder sb = new StringBuilder();
            sb.append(valueOf);
            sb.append(":");
            sb.append(valueOf2);
            objectRef.element = sb.toString();
        } else {
            objectRef.element = String.valueOf(longRef.element);
        }
        setText((String) objectRef.element);
        final long j4 = j2;
        this.countDownTimer = new CountDownTimer(j2, j3) {
            public void onTick(long j) {
                String str = "0";
                // Elapsed time is the total minus what remains: for j4 = 60000 and j = 45000,
                // elapsed is 15000.
                longRef.element = j4 - j;
                long minutes = TimeUnit.MILLISECONDS.toMinutes(longRef.element);
                // Seconds within the minute: 125000 ms gives 2 minutes and 125 - 120 = 5 seconds.
                long seconds = TimeUnit.MILLISECONDS.toSeconds(longRef.element) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(longRef.element));
                if (!z) {
                    // Pad to two digits, so 2 and 5 become "02:05". Values of 10 and above print
                    // unchanged, including minutes of 100 or more.
                    String valueOf = minutes < 10 ? str + minutes : String.valueOf(minutes);
                    String valueOf2 = seconds < 10 ? str + seconds : String.valueOf(seconds);
                    StringBuilder sb = new StringBuilder();
                    sb.append(valueOf);
                    sb.append(":");
                    sb.append(valueOf2);
                    objectRef.element = sb.toString();
                } else {
                    // This shows only the seconds field (0–59), not the total seconds.
                    objectRef.element = String.valueOf(seconds);
                }
                TimerTextViewIncreasing.this.setText((String) objectRef.element);
                if (function1 != null) {
                    function1.invoke(Long.valueOf(longRef.element));
                }
            }

            public void onFinish() {
                Runnable callback = runnable;
                if (callback != null) {
                    callback.run();
                }
            }
        };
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
