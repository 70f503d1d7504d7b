/*
 * Passes a Facebook login result on to an FBLoginStatusListener: success calls onLoggedIn, cancel
 * calls onLoginCancel and error calls onLoginError. FacebookWallShareTarget registers it with
 * LoginManager, so a completed login resumes the pending share.
 */
package app.share.handler;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.draviria.joyride.social.share.FBLoginStatusListener;

public class LoginCallback implements FacebookCallback<LoginResult> {
    public final FBLoginStatusListener listener;

    public LoginCallback(FacebookWallShareTarget facebookWallShareTarget, FBLoginStatusListener fBLoginStatusListener) {
        this.listener = fBLoginStatusListener;
    }

    @Override
    public void onCancel() {
        this.listener.onLoginCancel();
    }

    @Override
    public void onError(FacebookException facebookException) {
        this.listener.onLoginError();
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        this.listener.onLoggedIn();
    }
}
