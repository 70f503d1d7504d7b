/*
 * Public face of authentication: it sets up a client, starts, resends and checks phone
 * verification, including a path without a one-time code, and takes the outcomes. Those outcomes
 * are meant for an IAuthenticationEventListener that is set through setAuthenticationEventListener
 * and read back by getEventListener; the interface itself enforces no call order.
 */
package com.draviria.joyride.auth;

import com.draviria.joyride.models.diff.UserDiffDataModel;

/**
 * Defines all the authentication functions that would be visible to the external world.
 */
public interface IAuthenticationManager {

    void setupAuthenticationClient();

    void startPhoneNumberVerification(String phone, String countryIso, String authMethod);

    void startPhoneNumberVerificationWithoutOtp(String countryIso, boolean newUser, String currentNumber, String scanQRRequestId);

    void resendVerificationCode(String phone, String countryIso);

    void verifyPhoneNumberWithCode(String code);

    void onVerificationFailed(Runnable onFail);

    boolean shouldSendOtpByCall();

    void onRequest();

    /**
     * Unlike the listener's onSuccess, this also carries the country ISO code.
     */
    void onSuccess(UserDiffDataModel model, String phoneNumber, String countryIso);

    void onError(String error);

    void onCodeSent(String verificationId, String phoneNumberWithCountryCode);

    void onAutoVerified(String verificationId);

    void setAuthenticationEventListener(IAuthenticationEventListener client);

    void sessionExpired();

    void sessionChanged();

    void logoutUser();

    IAuthenticationEventListener getEventListener();
}
