package app.registration;

import android.content.Context;

import com.draviria.joyride.AppManager;

import app.quest.UserManager;

/**
 * Set-up that only a registered (not guest) user gets after login: the push token is sent to the
 * server for that user.
 */
public class RegisteredUserInitializer {
    public static RegisteredUserInitializer instance;

    public static synchronized RegisteredUserInitializer getInstance() {
        if (instance == null) {
            instance = new RegisteredUserInitializer();
        }
        return instance;
    }

    public void initialize(Context context) {
        AppManager.getInstance().registerDeviceToken(context, UserManager.getInstance().getUserModel());
    }
}
