/*
 * Three callbacks reporting the outcome of a login: success, error or cancellation.
 */
package com.draviria.joyride.social.share;

public interface FBLoginStatusListener {
    public void onLoggedIn();
    public void onLoginError();
    public void onLoginCancel();
}
