/*
 * Countdown for the code-resend button: each tick forwards the remaining time to the fragment's
 * countdown text, and when it finishes the resend button comes back with the fragment as its click
 * listener.
 */
package app.onboarding;

import android.os.CountDownTimer;

public class ResendTimer extends CountDownTimer {
    public final OtpFragment fragment;

    public ResendTimer(OtpFragment fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        OtpFragment.tickResendTimer(fragment, millisUntilFinished);
    }

    @Override
    public void onFinish() {
        // Reaches the activity through the fragment's field, so the fragment must still be bound
        // when the countdown ends.
        fragment.activity.setActionButton(true, OtpFragment.getResendKey(fragment), fragment.getResendText(), fragment);
    }
}
