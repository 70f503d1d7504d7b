/*
 * Handles the completion of every Firebase credential sign-in started by PhoneAuthenticator,
 * whether from a typed code or from auto-verification. On success it sets credentialsValidated,
 * notifies the listener, then calls validateUser.
 */
package app.auth.phone;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseUser;
import com.draviria.joyride.auth.IAuthenticationEventListener;
import com.draviria.joyride.auth.IAuthenticationManager;

import app.support.AppUtils;
import app.util.Utils;

public class SignInListener implements OnCompleteListener<AuthResult> {
    public final PhoneAuthenticator authenticator;

    public SignInListener(PhoneAuthenticator authenticator) {
        this.authenticator = authenticator;
    }

    @Override
    public void onComplete(@NonNull Task<AuthResult> task) {
        IAuthenticationEventListener eventListener = authenticator.getEventListener();
        if (eventListener != null) {
            if (task.isSuccessful()) {
                AuthResult authResult = task.getResult();
                FirebaseUser user1 = authResult.getUser();

                // This must come before validateUser, which returns without work while the flag is
                // false.
                authenticator.credentialsValidated = true;
                eventListener.onCredentialsValidated();
                authenticator.validateUser(user1);
            } else {
                IAuthenticationManager authManager = authenticator.getAuthManager();
                if (authManager != null) {
                    // A failed sign-in becomes a SignInFailure Runnable given to the manager,
                    // which then tells a wrong code apart from other errors.
                    authManager.onVerificationFailed(authenticator.new SignInFailure(task));
                }
            }
        } else {
            // When no listener is attached, the outcome is only logged, and neither validation nor
            // the manager is touched.
            if (task.isSuccessful())
                AppUtils.sendClientLog("signInWithCredential:success but no eventlistener", false);
            else
                AppUtils.sendClientLog(Utils.newBuilderString("signInWithCredential:failure and no eventlistener with exception:").append(task.getException()).toString(), false);
        }
    }
}
