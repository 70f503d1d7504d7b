/*
 * Drives Firebase phone-number sign-in and reports each outcome to the auth manager and event
 * listener. A call to startPhoneNumberVerification or resendVerificationCode asks Firebase to send
 * an SMS. The verificationCallbacks then either sign in at once (auto-verification) or store
 * verificationId and resendToken for verifyPhoneNumberWithCode. Every credential sign-in finishes
 * in SignInListener, which sets credentialsValidated and calls validateUser. validateUser fetches
 * a fresh ID token, hands it to requestRegistration and clears the flag. While the flag is clear,
 * onAuthStateChanged ignores Firebase session changes. A server-only path, verifyUserServerNoOtp,
 * registers by phone number without any SMS step.
 */
package app.auth.phone;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.FirebaseTooManyRequestsException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthException;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.draviria.joyride.auth.IAuthenticationEventListener;
import com.draviria.joyride.auth.IAuthenticationManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.auth.BaseAuthClient;
import app.battle.analytics.JoyrideUtils;
import app.crash.CrashHandler;
import app.quest.UserManager;
import app.support.AppUtils;
import app.support.PreferenceStore;
import app.util.Utils;

public class PhoneAuthenticator extends BaseAuthClient implements FirebaseAuth.AuthStateListener {
    public FirebaseAuth firebaseAuth;
    public PhoneAuthProvider.OnVerificationStateChangedCallbacks verificationCallbacks;
    /**
     * Set only by onCodeSent; while it is empty, verifyPhoneNumberWithCode reports an error
     * instead of building a credential.
     */
    public String verificationId;
    /**
     * Set by onCodeSent and passed back to Firebase by resendVerificationCode.
     */
    public PhoneAuthProvider.ForceResendingToken resendToken;
    /**
     * Set just before each verifyPhoneNumber call, so that onCodeSent and the timeout callback
     * report the number of the latest request.
     */
    public String phoneNumber;
    public String countryCode;

    /**
     * True only between a successful credential sign-in and the start of validateUser. It is
     * volatile because Task callbacks write it and the auth-state listener reads it.
     */
    public volatile boolean credentialsValidated;

    public PhoneAuthenticator(IAuthenticationManager authManager) {
        super();
        credentialsValidated = false;
        // A weak reference does not keep the manager reachable, which is why every callback checks
        // getAuthManager for null.
        this.authManagerRef = new WeakReference<>(authManager);
        firebaseAuth = FirebaseAuth.getInstance();
        // Firebase also calls the listener once right after it is registered; credentialsValidated
        // is still false at that point, so that call does nothing.
        firebaseAuth.addAuthStateListener(this);
        verificationCallbacks =
                new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

                    @Override
                    public void onVerificationCompleted(PhoneAuthCredential credential) {

                        // Firebase calls this on instant verification or SMS auto-retrieval. The
                        // credential is signed in directly with no code entry, but only while a
                        // manager is present.
                        IAuthenticationManager authManager = getAuthManager();
                        if (authManager != null) {
                            authManager.onAutoVerified(credential.t());
                            signInWithCredential(credential);
                        }else {
                            AppUtils.sendClientLog("no eventlistener in verificationCompleted Callback", false);
                        }
                    }

                    @Override
                    public void onVerificationFailed(FirebaseException e) {
                        IAuthenticationManager authManager = getAuthManager();
                        if (authManager != null) {
                            // The failure is wrapped in a Runnable and handed to the manager,
                            // which decides when to run it.
                            authManager.onVerificationFailed(new VerificationFailure(e));
                        }
                    }

                    @Override
                    public void onCodeSent(String verificationI, PhoneAuthProvider.ForceResendingToken token) {
                        // The SMS code was sent; keep the verification id and resend token for later steps.
                        Utils.concatPair("onCodeSent:", verificationI);

                        // Id and token are stored before the listener check, so a later code entry
                        // or resend still works even when no listener is attached now.
                        verificationId = verificationI;
                        resendToken = token;
                        if (getEventListener() == null) {
                            AppUtils.sendClientLog("no eventlistener in onCodeSent Callback", false);
                            return;
                        }
                        IAuthenticationManager authManager = getAuthManager();
                        getAuthenticationClientName();
                        // The provider name is passed as a literal; it matches
                        // getAuthenticationClientName.
                        if (authManager != null)
                            authManager.onCodeSent("firebase", phoneNumber);
                        else
                            AppUtils.sendClientLog("no authManager in onCodeSent Callback", false);
                    }

                    @Override
                    public void onCodeAutoRetrievalTimeOut(String s) {
                        IAuthenticationEventListener eventListener = getEventListener();
                        if (eventListener != null)
                            eventListener.onCodeAutoRetrievalTimeOut(s, !TextUtils.isEmpty(verificationId), phoneNumber);
                        else
                            AppUtils.sendClientLog("no eventlistener in auto retrieval timeout Callback", false);
                    }
                };

    }

    /**
     * Used by auto-verification. Because the listener is activity-scoped, the Task API drops it
     * when that activity stops.
     */
    public final void signInWithCredential(PhoneAuthCredential credential) {

        firebaseAuth.signInWithCredential(credential)
                .addOnCompleteListener(AppUtils.getCurrentActivity(), new SignInListener(this));

    }

    /**
     * Runs on the manager's schedule after a failed sign-in and separates a wrong SMS code from
     * other errors.
     */
    public class SignInFailure implements Runnable{

        public Task<AuthResult> authResult;
        public SignInFailure(Task<AuthResult> authResult) {
            this.authResult = authResult;
        }
        @Override
        public void run() {
            authResult.getException();
            IAuthenticationEventListener eventListener = getEventListener();
            if (eventListener != null) {
                // Firebase raises FirebaseAuthInvalidCredentialsException for a code that does not
                // match the verification id.
                if (authResult.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                    // The verification code entered was invalid
                    eventListener.onWrongCodeEntered();
                }else
                    eventListener.onGenericValidationError(authResult.getException());
            }
            else
                AppUtils.sendClientLog("signInWithCredential:failure and no eventlistener with exception:" + authResult.getException(), false);
        }
    }

    public class VerificationFailure implements  Runnable{

        public FirebaseException exception;
        public VerificationFailure(FirebaseException exception) {
            this.exception = exception;
        }

        @Override
        public void run() {

            IAuthenticationEventListener eventListener = getEventListener();
            if (eventListener != null) {
                // Auth exceptions are mapped to an AuthErrorCode. Throttling gets its own code,
                // and any other exception goes to the listener unchanged.
                if (exception instanceof FirebaseAuthException) {
                    eventListener.onAuthError(AuthErrorCode.fromException((FirebaseAuthException)exception));
                } else if (exception instanceof FirebaseTooManyRequestsException) {
                    eventListener.onAuthError(AuthErrorCode.ERROR_TOO_MANY_REQUESTS);
                }else
                    eventListener.onAuthError(exception);
            }
            else
                AppUtils.sendClientLog("no eventlistener in verification failed Callback", false);
        }
    }

    @Override
    public String getAuthenticationClientName() {
        return "firebase";
    }

    @Override
    public void startPhoneNumberVerification(String phoneNumber, final String countryCode, String countryIsoCode) {
        final IAuthenticationEventListener eventListener = getEventListener();

        // Empty strings are stored as null. Both fields are updated even if the call returns early
        // below.
        if (!TextUtils.isEmpty(countryCode)) {
            this.countryCode = countryCode;
        }else {
            this.countryCode = null;
        }

        if (!TextUtils.isEmpty(countryIsoCode)) {
            this.countryIsoCode = countryIsoCode;
        }else
            this.countryIsoCode = null;

        if(eventListener == null) {
            AppUtils.sendClientLog("no eventlistener in startPhoneVerification", false);
            return;
        }

        PhoneAuthProvider phoneAuthProvider = PhoneAuthProvider.getInstance();

        final Activity currentActivity = AppUtils.getCurrentActivity();
        // Firebase needs an activity to scope its callbacks, so without one the request is
        // reported as an error and not sent.
        if (currentActivity == null) {
            eventListener.onGenericValidationError(new NullPointerException("provider or activity null"));
            return;
        }

        try {
            this.phoneNumber = phoneNumber;
            // The 60-second value is Firebase's SMS auto-retrieval timeout; when it runs out,
            // onCodeAutoRetrievalTimeOut fires.
            phoneAuthProvider.verifyPhoneNumber(phoneNumber, 60, TimeUnit.SECONDS,currentActivity, verificationCallbacks);
        }catch (Exception ex) {
            CrashHandler.reportException(ex);
            eventListener.onGenericValidationError(ex);
        }

    }


    @Override
    public void verifyPhoneNumberWithCode(String code, final Runnable onCompleted) {
        IAuthenticationEventListener eventListener = getEventListener();
        IAuthenticationManager authenticationManager = getAuthManager();

        if(eventListener ==  null) {
            AppUtils.sendClientLog("no eventlistener in verifyWithCode", false);
            return;
        }

        // No code has been sent for this session yet. The error is routed through the manager, and
        // nothing happens if the manager is gone.
        if(TextUtils.isEmpty(verificationId)){
            if(authenticationManager != null)
                authenticationManager.onVerificationFailed(new Runnable() {
                    @Override
                    public void run() {
                        eventListener.onGenericValidationError(new NullPointerException("empty VerificationId"));
                    }
                });
            return;
        }

        // The typed code is paired with the stored verification id; a mismatch shows up later as a
        // SignInFailure.
        PhoneAuthCredential credential = PhoneAuthProvider.getCredential(verificationId, code);

        firebaseAuth
                .signInWithCredential(credential)
                .addOnCompleteListener(AppUtils.getCurrentActivity(), new SignInListener(this));
    }

    @Override
    public void resendVerificationCode(String phoneNumber, String countryCode) {
        if (!TextUtils.isEmpty(countryCode)) {
            this.countryCode = countryCode;
        }else {
            this.countryCode = null;
        }

        PhoneAuthProvider.getInstance();
        Activity activity = AppUtils.getCurrentActivity();
        IAuthenticationEventListener eventListener = getEventListener();
        if(eventListener == null) {
            AppUtils.sendClientLog("no eventlistener in resendCode", false);
            return;
        }
        if (activity == null) {
            eventListener.onGenericValidationError(new NullPointerException("provider or activity null"));
            return;
        }

        try {

            this.phoneNumber = phoneNumber;

            // Same request as the first send, but it reuses the token from the last onCodeSent;
            // this call does not change countryIsoCode.
            PhoneAuthProvider.getInstance().verifyPhoneNumber(phoneNumber, 60, TimeUnit.SECONDS, AppUtils.getCurrentActivity(),
                    verificationCallbacks, resendToken);

        } catch (Exception ex) {
            CrashHandler.reportException(ex);
            eventListener.onGenericValidationError(ex);
        }


    }

    @Override
    public void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth) {

        IAuthenticationManager authManager = getAuthManager();
        if(authManager == null) {
            AppUtils.sendClientLog("no authManager in onAuthStateChanged Callback", false);
            return;
        }

        // Session changes are handled only while a fresh sign-in is being validated; sign-outs and
        // other changes outside that window are ignored.
        if (!credentialsValidated)
            return;

        FirebaseUser user = firebaseAuth.getCurrentUser();
        // A null user means the Firebase session ended, so the manager is told it expired.
        if(user == null)
            authManager.sessionExpired();
        else {
            // Same phone number as the logged-in user: nothing changed
            if (UserManager.getInstance().getUserModel() != null && (user.getPhoneNumber() != null && user.getPhoneNumber().equalsIgnoreCase(UserManager.getInstance().getUserModel().getPhone()))) {
                return;
            }

            Utils.newBuilderString("Got user id").append(user.getUid()).append(" phone:").append(user.getPhoneNumber()).toString();
            // Reached when the signed-in phone number is missing or differs, ignoring case, from
            // the stored user model's phone.
            authManager.sessionChanged();
        }

    }

    @Override
    public boolean userLoggedIn() {
        // A stored "skipped_otp" preference counts as logged in even with no Firebase user.
        if (PreferenceStore.getBoolean("skipped_otp", false))
            return true;

        return FirebaseAuth.getInstance().getCurrentUser() != null;
    }

    @Override
    public void logoutUser() {
        super.logoutUser();
        // Sign-out fires onAuthStateChanged, which does nothing unless credentialsValidated is
        // true.
        FirebaseAuth.getInstance().signOut();
    }

    @Override
    public void verifyUserServerNoOtp(String phoneNumber, String countryCode, boolean resetCall, String isoCode) {
        if (!TextUtils.isEmpty(isoCode)) {
            this.countryIsoCode = isoCode;
        }else
            this.countryIsoCode = null;

        if (!TextUtils.isEmpty(countryCode)) {
            this.countryCode = countryCode;
        }else {
            this.countryCode = null;
        }
        // The request map is filled before the manager check, so the iso code and country code
        // fields change even when no request is sent.
        Map<String, Object> params = new HashMap<>();
        if(resetCall){
            params.put("resetUser", "1");
        }
        // The same string is passed to addCommonParams for both token arguments; for phone "12345"
        // it is "NOOTP+12345".
        String token = "NOOTP+" + phoneNumber;
        params.put("verifyOtp", "0");
        params.put("noOtpPhoneNumber", phoneNumber);
        if (!TextUtils.isEmpty(countryIsoCode))
            params.put("isoCode", countryIsoCode);

        // This reads the parameter, which shadows the field, though both are empty or non-empty
        // together.
        if (!TextUtils.isEmpty(countryCode))
            params.put("countryCode", countryCode);

        addCommonParams(params, token, token);

        IAuthenticationManager authManager = getAuthManager();
        if (authManager == null) {
            AppUtils.sendClientLog("no authManager in server register call no otp", false);
            return;
        }
        // The manager is notified before the registration call, which gets this authenticator to
        // report the result to.
        authManager.onRequest();
        JoyrideUtils.registerUser2(params, this);
    }

    @Override
    public void verifyUserServer() {
        // Does nothing unless a credential sign-in has just set credentialsValidated.
        validateUser(FirebaseAuth.getInstance().getCurrentUser());

    }

    @Override
    public void updateCountryIso(String countryIsoCode) {
        this.countryIsoCode = countryIsoCode;
    }

    public final void validateUser(final FirebaseUser user) {

        // The flag gate means one sign-in leads to at most one token fetch.
        if(!credentialsValidated) {
            return;
        }
        // Passing true forces Firebase to issue a fresh ID token instead of returning a cached
        // one.
        user.getIdToken(true).addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                @Override
                public void onComplete(@NonNull Task<GetTokenResult> task) {
                    if (task.isSuccessful()) {
                        final String token = task.getResult().getToken();
                        // The token is passed twice, as the first and last arguments, with the
                        // user's phone number and the stored country code.
                        requestRegistration(token,user.getPhoneNumber(),countryCode,token);
                    } else {
                        IAuthenticationEventListener eventListener = getEventListener();
                        if(eventListener == null) {
                            AppUtils.sendClientLog("no eventlistener in getIdToken", false);
                            return;
                        }
                        eventListener.onGenericValidationError(task.getException());
                    }
                }
            });
        // The flag is cleared right after the fetch starts, not when it finishes, so later
        // auth-state changes and calls are ignored while the token request runs.
        credentialsValidated = false;

    }
}
