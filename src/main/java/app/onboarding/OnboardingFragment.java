/*
 * Base for onboarding screens hosted by OnboardingActivity. It binds the activity in
 * onViewCreated, reads the OnboardingData from it, and routes button, keyboard and state changes
 * through it. Each subclass supplies a screen code and the event fields that onStart and onStop
 * log as "view_visible" and "view_gone". Because activity is set only in onViewCreated, the
 * helpers that use it need the view to have been created first.
 */
package app.onboarding;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.draviria.joyride.activities.OnboardingActivity;

import java.util.Map;

import app.analytics2.BiEventManager;
import app.battle.analytics.JoyrideUtils;
import app.onboarding2.OnboardingData;
import app.onboarding2.ToggleState;

public abstract class OnboardingFragment extends Fragment implements OnboardingActivity.OnButtonNextClickListener{

    /**
     * Null until onViewCreated; the helpers below dereference it.
     */
    public OnboardingActivity activity;

    public abstract String getScreenCode();

    public abstract Map getEventFields();

    public String getNextEventName() {
        return "done";
    }

    public OnboardingData getOnboardingData() {
        // Reads the data from the host activity on each call rather than keeping its own copy.
        return activity.getVerificationState();
    }

    @Override
    public boolean onNextButtonClick() {
        return false;
    }

    public void showButton(boolean shown, String key, String text) {
        // This helper always passes a null click listener.
        activity.setActionButton(shown, key, text, null);
    }

    public void hideKeyboard() {
        JoyrideUtils.hideSoftInput(getContext(), getView());
    }

    // Called by the activity after an auth error: the next button can be used again.
    public void onAuthFailed() {
        activity.updateButtonState(ToggleState.ENABLED);
    }

    public void onRegistrationCompleted() {
    }

    public void disableButton() {
        activity.updateButtonState(ToggleState.DISABLED);
    }

    @Override
    public void onStart() {
        super.onStart();
        BiEventManager.getDefaultInstance().logOnboarding(getEventFields(), "view_visible");
    }

    @Override
    public void onStop() {
        super.onStop();
        BiEventManager.getDefaultInstance().logOnboarding(getEventFields(), "view_gone");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A host that is not an OnboardingActivity fails here, before any helper uses the field.
        if (getActivity() instanceof OnboardingActivity) {
            activity = (OnboardingActivity) getActivity();
        }
        else {
            throw new RuntimeException("Parent Activity must to be an OnboardingActivity extended class");
        }
    }

    // Triggered by OTP AutoRead
    public void onAutoVerified(String phone) {
        // The WAITING state plus a "Verifying..." label mark the auto-read code as in progress.
        activity.updateButtonState(ToggleState.WAITING);
        showButton(true, "OnboardingScreen_PhoneNumberVerifying_Label", "Verifying...");

        BiEventManager.getDefaultInstance().logOnboarding(getEventFields(), "auto_verified");
    }
}
