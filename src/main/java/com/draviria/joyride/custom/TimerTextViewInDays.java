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

    // Bits of defaultsMask mark which arguments fall back to their defaults.
    public /* synthetic */ TimerTextViewInDays(Context context, AttributeSet attributeSet, int defStyleAttr, int defaultsMask, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (defaultsMask & 2) != 0 ? null : attributeSet, (defaultsMask & 4) != 0 ? 0 : defStyleAttr);
    }

    public TimerTextViewInDays(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    // Bits of defaultsMask mark which arguments fall back to their defaults.
    public static /* synthetic */ void startCountDown(TimerTextViewInDays timerTextViewInDays, long durationMillis, long intervalMillis, String prefix, Runnable runnable, int defaultsMask) {
        if ((defaultsMask & 4) != 0) {
            prefix = "";
        }
        if ((defaultsMask & 8) != 0) {
            runnable = null;
        }
        timerTextViewInDays.startCountDown(durationMillis, intervalMillis, prefix, runnable);
    }

    /**
     * durationMillis is the total time in milliseconds and intervalMillis is the tick interval. When durationMillis <= 0 the callback
     * runs at once and the text stays as it was. Any running timer is stopped first.
     */
    public final void startCountDown(final long durationMillis, long intervalMillis, final String prefix, final Runnable runnable) {
        // Stop any earlier timer first, or two timers would keep writing to the same view.
        cancelTimer();
        if (durationMillis <= 0) {
            if (runnable != null) {
                runnable.run();
                return;
            }
            return;
        }
        // Set the text now so the view is not blank or stale until the first onTick.
        setText(prefix + AppUtils.formatElapsedDays(Long.valueOf(durationMillis)));
        this.countDownTimer = new CountDownTimer(durationMillis, intervalMillis) {
            public void onTick(long millisUntilFinished) {
                String timerText = TimerTextViewInDays.formatTimerText(TimerTextViewInDays.this, prefix, millisUntilFinished);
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

    public static final /* synthetic */ String formatTimerText(TimerTextViewInDays timerTextViewInDays, String prefix, long millis) {
        return timerTextViewInDays.formatTime(prefix, millis);
    }

    public final String formatTime(String prefix, long millis) {
        return prefix + AppUtils.formatElapsedDays(Long.valueOf(millis));
    }

    public final void cancelTimer() {
        CountDownTimer countDownTimer = this.countDownTimer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
