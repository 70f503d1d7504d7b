package com.draviria.joyride.auth;

/**
 * Defines all the authentication calls that need to be made for a session authentication.
 */
public interface IAuthenticationClient {

    void startPhoneNumberVerification(String phone, String countryIso, String authMethod);

    void resendVerificationCode(String phone, String countryIso);

    void verifyPhoneNumberWithCode(String code, Runnable onComplete);

    boolean shouldSendOtpByCall();

    boolean userLoggedIn();

    void loginUser();

    void logoutUser();

    void verifyUserServer();

    /**
     * This verification path takes the country code and phone number directly, with no OTP code.
     * isPay and scanQRRequestId are passed through as given.
     */
    void verifyUserServerNoOtp(String countryCode, String phoneNumber, boolean isPay, String scanQRRequestId);

    void updateCountryIso(String countryCode);
}
