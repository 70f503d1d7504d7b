package app.auth.phone;

import com.google.firebase.auth.FirebaseAuthException;

/**
 * Phone sign-in failures by their Firebase error code names. OnboardingActivity.onAuthError
 * switches on the ordinal, so the order here decides how each one is shown.
 */
public enum AuthErrorCode {
    ERROR_UNKNOWN("An unknown error occurred"),
    ERROR_INVALID_CUSTOM_TOKEN("The custom token is invalid"),
    ERROR_CUSTOM_TOKEN_MISMATCH("The custom token belongs to another audience"),
    ERROR_INVALID_PHONE_NUMBER("Invalid phone number"),
    ERROR_MISSING_PHONE_NUMBER("Enter your phone number"),
    ERROR_INVALID_CREDENTIAL("The credential is malformed or has expired"),
    ERROR_INVALID_VERIFICATION_CODE("Incorrect Code"),
    ERROR_APP_NOT_AUTHORIZED("The app is not authorized for phone sign-in"),
    ERROR_QUOTA_EXCEEDED("Too many codes sent. Try again later"),
    ERROR_USER_MISMATCH("The credential belongs to another user"),
    ERROR_REQUIRES_RECENT_LOGIN("Sign in again to continue"),
    ERROR_MISSING_VERIFICATION_CODE("Enter the code"),
    ERROR_SESSION_EXPIRED("The code has expired. Resend it"),
    ERROR_TOO_MANY_REQUESTS("Too many attempts. Try again later"),
    ERROR_NETWORK_REQUEST_FAILED("No connection. Try again"),
    ERROR_USER_TOKEN_EXPIRED("Your session has expired"),
    ERROR_INVALID_USER_TOKEN("Your session is no longer valid"),
    ERROR_USER_NOT_FOUND("No user for this number"),
    ERROR_INVALID_VERIFICATION_ID("Verification failed. Resend the code"),
    ERROR_MISSING_VERIFICATION_ID("The verification id is missing"),
    ERROR_USER_DISABLED("This account has been disabled"),
    ERROR_OPERATION_NOT_ALLOWED("Phone sign-in is not enabled"),
    ERROR_INTERNAL_ERROR("Internal error");

    private final String description;

    AuthErrorCode(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public static AuthErrorCode fromException(FirebaseAuthException exception) {
        String code = exception == null ? null : exception.getErrorCode();
        if (code != null) {
            for (AuthErrorCode value : values()) {
                if (value.name().equals(code)) return value;
            }
        }
        return ERROR_UNKNOWN;
    }
}
