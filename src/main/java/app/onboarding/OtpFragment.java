/*
 * Code-entry screen of onboarding: a CodeView collects the one-time code, and a full, valid code
 * is sent to the activity's auth manager for verification. While no valid code is in, the action
 * button offers a resend, worded for a call or not depending on the auth manager. Tapping it
 * requests a new code and starts a 15-second ResendTimer that shows a countdown and restores the
 * resend button when it finishes. onAutoVerified feeds the auto-read value into the CodeView after
 * locking it. codeSubmitted tracks whether the last full code was valid and feeds the event
 * fields.
 */
package app.onboarding;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.draviria.joyride.R;
import com.draviria.joyride.custom.CodeView;

import java.util.Map;

import app.analytics2.BiEventManager;
import app.battle.analytics.JoyrideUtils;
import app.onboarding2.ToggleState;
import app.support.AppUtils;
import app.util.Utils;

public class OtpFragment extends OnboardingFragment implements CodeView.OnCodeActionListener, View.OnClickListener {

    /**
     * Set in onViewCreated; getEventFields checks it for null because it can run earlier.
     */
    public CodeView codeView;
    public CountDownTimer resendTimer;
    /**
     * True only after a full code that the CodeView reports as valid; resend and auto-verify clear
     * it.
     */
    public boolean codeSubmitted = false;

    @Override
    public Map getEventFields() {
        Map<String, String> eventValues = new ArrayMap<>();
        eventValues.put("screenName", "otp_screen");
        // "NO" when a valid code was submitted, "YES" otherwise.
        eventValues.put("detailsOne", this.codeSubmitted ? "NO" : "YES");

        String code = "";

        if (this.codeView != null) {
            code = this.codeView.getCode();
        }

        // An empty code is logged as the word "empty".
        eventValues.put("detailsTwo", TextUtils.isEmpty(code) ? "empty" : code);

        return eventValues;
    }

    @Override
    public String getScreenCode() {
        return "otp_screen";
    }

    @Override
    public void onDoneClicked() {

    }

    @Override
    public void onCodeFull(boolean valid) {
        this.codeSubmitted = valid;

        // A valid code switches the button to a waiting "Verifying..." state before verification
        // starts.
        if(valid) {
            activity.setActionButton(true, null, "Verifying...", null);
            activity.updateButtonState(ToggleState.WAITING);

            String code = this.codeView.getCode();
            BiEventManager.getDefaultInstance().logOnboarding(Utils.newArrayMapTwo("screenName", "otp_filled"), "");

            this.activity.getAuthManager().verifyPhoneNumberWithCode(code);
        }
        else {
            activity.updateButtonState(ToggleState.DISABLED);
            // The resend button is re-added only if tvAction has no click listener at this point.
            if(!this.activity.tvAction.hasOnClickListeners()) {
                activity.setActionButton(true, buildResendKey(), getResendText(), this);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_magic_code, container, false);
    }

    @Override
    public void onInvalidCodePasted() {
        if (AppUtils.isAppStarted()) {
            // The toast appears only when AppUtils reports the app as started.
            Toast.makeText(this.activity, "6 digit code required", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // The resend button is offered as soon as the screen starts, before any code is typed.
        activity.setActionButton(true, buildResendKey(), getResendText(), this);
    }

    @Override
    public void onStop() {
        super.onStop();

        hideKeyboard();

        // The countdown is canceled when the screen stops, so no tick updates the activity after
        // that.
        if(resendTimer != null) {
            resendTimer.cancel();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.codeView = view.findViewById(R.id.code_view);
        this.codeView.setClickable(true);
        this.codeView.setOnCodeFullListener(this);

        JoyrideUtils.showSoftInput(getContext(), codeView);
        // The {Number} placeholder is bound to the phone number before the title text that uses it
        // is set.
        activity.TvTitle.addTextReplacement("{Number}", getOnboardingData().getPhoneNumber());
        activity.TvTitle.setLvIdentifier("OnboardingScreen_PhoneNumberOTPTitle_Label");
        activity.TvTitle.setText("Enter the code sent to {Number}");

        // Next starts disabled; onCodeFull changes it afterwards.
        activity.updateButtonState(ToggleState.DISABLED);
    }

    /**
     * The label and its localization key both depend on the same shouldSendOtpByCall check, so
     * they stay in step.
     */
    public final String getResendText() {
        return activity.getAuthManager().shouldSendOtpByCall() ? "Resend via Call" : "Resend";
    }

    public final String buildResendKey() {
        return activity.getAuthManager().shouldSendOtpByCall() ? "OnboardingScreen_PhoneNumberOTPResendViaCall_Label" : "OnboardingScreen_PhoneNumberOTPResend_Label";
    }

    @Override
    public void onClick(View view) {
        // A resend clears codeSubmitted and passes the stored resend token along with the phone
        // number.
        this.codeSubmitted = false;
        BiEventManager.getDefaultInstance().logOnboarding(Utils.newArrayMapTwo("screenName", "otp_resend"), "");

        activity.getAuthManager().resendVerificationCode(getOnboardingData().getPhoneNumber(), getOnboardingData().resendToken);

        activity.setActionButton(true, null, "Resent code", null);
        // 15000 ms in total with 1000 ms ticks.
        resendTimer = new ResendTimer(this, 15000, 1000);
        resendTimer.start();
    }

    public final void showResendCountdown(long millisUntilFinished) {
        // Ticks at 14500 ms or more are skipped, so "Resent code" stays visible for the first
        // tick. Later ticks show whole seconds left, e.g. 13980 ms shows "Resend again in 13s".
        if(millisUntilFinished < 14500) {
            String action = Utils.concatIntWrap("Resend again in ", (int)millisUntilFinished / 1000, "s");
            activity.setActionButton(true, null, action, null);
        }
    }

    /**
     * Static forwarders used by ResendTimer.
     */
    public static void tickResendTimer(OtpFragment fragment, long millisUntilFinished) {
        fragment.showResendCountdown(millisUntilFinished);
    }

    public static String getResendKey(OtpFragment fragment) {
        return fragment.buildResendKey();
    }

    @Override
    public void onAutoVerified(String phone) {
        super.onAutoVerified(phone);
        this.codeSubmitted = false;

        this.codeView.setClickable(false);
        // Input is locked and the listener cleared before the received value is fed in.
        this.codeView.clearListener();

        if(!TextUtils.isEmpty(phone)) {
            // The phone argument is fed in as the CodeView's text, as if typed from start to end.
            this.codeView.onTextChanged(phone, 0, 0, phone.length());
        }

        JoyrideUtils.hideSoftInput(getContext(), codeView);
    }

    @Override
    public void hideKeyboard() {
        // Hides the keyboard from the CodeView instead of from the fragment's root view, as the
        // base does.
        JoyrideUtils.hideSoftInput(getContext(), codeView);
    }

}
