/*
 * Opens the profile dialog for the user behind a friend request when tapped, passing the request's
 * user and the friend-request entry point to the view's actionDelegate.
 */
package app.gardalix.listeners;

import android.view.View;

import com.draviria.joyride.gardalix.interfaces.RequestInterface;
import com.draviria.joyride.gardalix.views.FriendRequestView;

import app.profilepopup.ProfileEntryPoint;

public class FriendRequestProfileListener implements View.OnClickListener {
    public final FriendRequestView requestView;
    public final RequestInterface requestInterface;
    
    public FriendRequestProfileListener(FriendRequestView requestView, RequestInterface requestInterface){
        this.requestView = requestView;
        this.requestInterface = requestInterface;
    }
    
    @Override
    public void onClick(View v) {
        // actionDelegate is read at click time, so it must be set on the FriendRequestView before
        // the first tap.
        requestView.actionDelegate.showUserProfileDialog(requestInterface.getUser(), ProfileEntryPoint.FC_FRIEND_REQUEST);
    }
}
