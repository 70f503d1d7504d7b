package snap.kit.login.core.controller;

import android.os.Handler;

import com.snapchat.kit.sdk.core.controller.LoginStateController;

/**
 * Receives the outcome of a Snap login; results are delivered on the handler's thread. The app
 * registers no login-state listener, so the outcome ends here.
 */
public class LoginStateControllerImpl implements LoginStateController {
    public final Handler handler;

    public LoginStateControllerImpl(Handler handler) {
        this.handler = handler;
    }

    public void notifyLoginSucceeded() {
    }

    public void notifyLoginFailed() {
    }
}
