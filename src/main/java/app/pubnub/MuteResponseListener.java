package app.pubnub;

import com.draviria.joyride.network.interfaces.IResponseListener;

import app.quest.UserManager;

/**
 * Marks the current user as muted once the mute request succeeds
 */
public class MuteResponseListener implements IResponseListener {

    public MuteResponseListener(GameShowEventHandler nuwwHandler){

    }

    @Override
    public void success(Object object) {
        // Only a successful response marks the user muted; failure leaves the mute state
        // unchanged.
        UserManager.getInstance().getUserModel().setMuteState(true);
    }

    @Override
    public void failure(Throwable t, String errorMessage) {

    }
}
