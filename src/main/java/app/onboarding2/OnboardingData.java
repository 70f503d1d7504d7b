package app.onboarding2;

import java.util.Date;

/**
 * What the onboarding screens collect, shared through OnboardingActivity.getVerificationState().
 */
public class OnboardingData {
    public String phoneNumber;
    public String dialCode;
    public String countryCode;
    public String countryIsoCode;
    public String resendToken;
    public boolean changed;
    public String firstName;
    public String lastName;
    public Date birthdate;
    public int gender = -1;
    public String username;
    public String suggestedUsername;
    public String email;
    public boolean emailPermission;
    public String referralCode;

    // The dial code as shown (CountryDialCode.getDialCode(), e.g. "+1") and the national number.
    public String getFullPhoneNumber() {
        return (dialCode == null ? "" : dialCode) + (phoneNumber == null ? "" : phoneNumber);
    }

    // The number the code was sent to, as shown on the code screen and matched against onCodeSent.
    public String getPhoneNumber() {
        return getFullPhoneNumber();
    }
}
