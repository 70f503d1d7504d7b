/*
 * Passes the Facebook login result back to FacebookLiveAction: success asks the action to show the
 * start-stream dialog, and failure does nothing.
 */
package lobby.action;

import com.draviria.joyride.network.interfaces.IResponseListener;

public class LiveShowResponseListener implements IResponseListener {

    public final FacebookLiveAction action;

    public LiveShowResponseListener(FacebookLiveAction facebookLiveAction) {
        this.action = facebookLiveAction;
    }

    @Override
    public void success(Object data) {
        action.registerPending();
    }

    @Override
    public void failure(Throwable error, String errorResponse) {

    }
}
