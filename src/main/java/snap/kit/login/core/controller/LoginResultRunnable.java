package snap.kit.login.core.controller;

/**
 * Posted to the controller's handler once a token was stored.
 */
public class LoginResultRunnable implements Runnable {
    public final LoginStateControllerImpl controller;

    public LoginResultRunnable(LoginStateControllerImpl controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.notifyLoginSucceeded();
    }
}
