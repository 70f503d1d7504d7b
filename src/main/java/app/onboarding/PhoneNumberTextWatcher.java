/*
 * Keeps the phone screen's onboarding data in step with the number field, cancels any pending
 * verification timeout on each edit, and gates the next button on the text length.
 */
package app.onboarding;

import android.text.Editable;
import android.text.TextWatcher;

import app.onboarding2.ToggleState;

public class PhoneNumberTextWatcher implements TextWatcher {

    public final PhoneNumberFragment phoneFragment;

    public PhoneNumberTextWatcher(final PhoneNumberFragment phoneFragment) {
        this.phoneFragment = phoneFragment;
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int before, final int count) {

    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        // Cancelling here means the timed advance only follows a submit with no edits after it.
        // The button rule is strict: 7 characters enable it, and deleting back to 6 disables it.
        phoneFragment.handler.removeCallbacks(phoneFragment.verifyTimeoutRunnable);
        // the next button is enabled once more than six characters are entered
        phoneFragment.activity.updateButtonState(s.length() > 6 ? ToggleState.ENABLED : ToggleState.DISABLED);
        phoneFragment.getOnboardingData().phoneNumber = s.toString();
        // Reads selectedCountry on every change, so showCountry must have run before the field
        // first changes.
        phoneFragment.getOnboardingData().dialCode = phoneFragment.selectedCountry.getDialCode();
        phoneFragment.getOnboardingData().countryCode = phoneFragment.selectedCountry.locale.getCountry();
    }

    @Override
    public void afterTextChanged(final Editable s) {

    }
}
