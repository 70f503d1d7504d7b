/*
 * Callback for the on-demand profile fetch started in ProfilePopupPresenter.createWinView. A
 * success reply is cast to UserProfileData and posted to the main-thread handler, where
 * UserDataUpdateRunnable applies it to the presenter. A failure leaves the popup unchanged.
 */
package app.profilepopup;

import android.os.Handler;

import com.draviria.joyride.models.UserProfileData;
import com.draviria.joyride.network.interfaces.IResponseListener;

import app.concurrent.MainThreadExecutor;
import app.concurrent.ThreadManager;

public final class UserProfileResponseListener implements IResponseListener {

    public final ProfilePopupPresenter popup;

    public UserProfileResponseListener(ProfilePopupPresenter presenter) {
        popup = presenter;
    }

    @Override
    public void success(Object data) {

        // A non-null reply of another type throws ClassCastException here; a null reply passes
        // through and later clears the counts.
        UserProfileData userData = (UserProfileData) data;
        MainThreadExecutor mainExecutor = ThreadManager.getInstance().mainExecutor;
        UserDataUpdateRunnable run = new UserDataUpdateRunnable(this, userData);
        Handler handler = mainExecutor.handler;
        // Posting moves the model and view updates onto the main thread.
        handler.post(run);


    }

    @Override
    public void failure(Throwable throwabl, String errorMessage) {
        if (throwabl != null) {
            throwabl.toString();
        }
    }
}
