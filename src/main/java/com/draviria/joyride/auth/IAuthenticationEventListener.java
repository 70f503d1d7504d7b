/*
 * Receives the outcomes of phone-number authentication: progress, success with the user model,
 * distinct error kinds, and code-delivery events such as sending, auto-verification and the
 * auto-retrieval timeout. onAuthError is overloaded for either an Exception or an AuthErrorCode,
 * so callers pick the variant by argument type.
 */
package com.draviria.joyride.auth;

import com.draviria.joyride.models.diff.UserDiffDataModel;

import app.auth.phone.AuthErrorCode;

/**
 * Listener that would be added to the authentication manager and is supposed to handle reponses from authentication manager.
 */

public interface IAuthenticationEventListener {

    void onRequest();

    void onSuccess(final UserDiffDataModel model, final String phoneNumber);

    void onError(final String error);

    void onAuthError(final Exception exception);

    void onAuthError(final AuthErrorCode error);

    void onGenericValidationError(final Exception exception);

    void onWrongCodeEntered();

    void onCodeSent(final String verificationId, final int resendingToken,
                    final String phoneNumberWithCountryCode);

    void onAutoVerified(String verificationId);

    void onCodeAutoRetrievalTimeOut(String verificationId, boolean isMagicCodeSent,
                                    String phoneNumberWithCC);

    void onCredentialsValidated();
}
