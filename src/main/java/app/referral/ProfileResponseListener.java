/*
 * Casts a successful fetch result to UserProfileData and posts a UserProfileTask to the
 * main-thread handler, so the profile event is published on the main thread. A failed fetch posts
 * nothing.
 */
package app.referral;

import com.draviria.joyride.models.UserProfileData;
import com.draviria.joyride.network.interfaces.IResponseListener;

import app.concurrent.MainThreadExecutor;
import app.concurrent.ThreadManager;

public final class ProfileResponseListener implements IResponseListener {

    @Override
    public void success(Object obj) {
        // A response of any other type throws ClassCastException.
        final UserProfileData profileData = (UserProfileData)obj;
        MainThreadExecutor mainExecutor = ThreadManager.getInstance().mainExecutor;
        mainExecutor.handler.post(new UserProfileTask(profileData));
    }

    @Override
    public void failure(Throwable throwable, String errorString) {
		
      if(throwable != null) {
         throwable.toString();
      }
    }
}
