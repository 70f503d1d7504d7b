package com.draviria.joyride.custom;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

import app.support.AppUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Shows a fixed prefix followed by a countdown formatted by AppUtils.formatElapsedDays,
 * refreshed every tick interval until the timer runs out.
 */
public final class TimerTextViewInDays extends TextView {
    public CountDownTimer countDownTimer;

    public TimerTextViewInDays(Context context) {
        this(context, null, 0, 6, null);
    }

    public TimerTextViewInDays(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    // Bits of i2 mark which arguments fall back to their defaults.
    public /* synthetic */ TimerTextViewInDays(Context context, AttributeSet attributeSet, int i, int i2, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (i2 & 2) != 0 ? null : attributeSet, (i2 & 4) != 0 ? 0 : i);
    }

    public TimerTextViewInDays(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    // Bits of i mark which arguments fall back to their defaults.
    public static /* synthetic */ void startCountDown(TimerTextViewInDays timerTextViewInDays, long j, long j2, String str, Runnable runnable, int i) {
        if ((i & 4) != 0) {
            str = "";
        }
        if ((i & 8) != 0) {
            runnable = null;
        }
        timerTextViewInDays.startCountDown(j, j2, str, runnable);
    }

    /**
     * j is the total time in milliseconds and j2 is the tick interval. When j <= 0 the callback
     * runs at once and the text stays as it was. Any running timer is stopped first.
     */
    public final void startCountDown(final long j, long j2, final String str, final Runnable runnable) {
        // Stop any earlier timer first, or two timers would keep writing to the same view.
        cancelTimer();
        if (j <= 0) {
            if (runnable != null) {
                runnable.run();
                return;
            }
            return;
        }
        // Set the text now so the view is not blank or stale until the first onTick.
        setText(str + AppUtils.formatElapsedDays(Long.valueOf(j)));
        this.countDownTimer = new CountDownTimer(j, j2) {
            public void onTick(long j) {
                String timerText = TimerTextViewInDays.formatTimerText(TimerTextViewInDays.this, str, j);
                TimerTextViewInDays.this.setText(timerText);
            }

            public void onFinish() {
                Runnable callback = runnable;
                if (callback != null) {
                    callback.run();
                }
            }
        }.start();
    }

    public static final /* synthetic */ String formatTimerText(TimerTextViewInDays timerTextViewInDays, String str, long j) {
        return timerTextViewInDays.formatTime(str, j);
    }

    public final String formatTime(String str, long j) {
        return str + AppUtils.formatElapsedDays(Long.valueOf(j));
    }

    public final void cancelTimer() {
        CountDownTimer countDownTimer = this.countDownTimer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
