/*
 * On click it looks up the current activity and calls onVideoTapped only when that activity is a
 * LaunchPadActivity; with no activity, or any other activity type, the click does nothing.
 */
package lobby.carousel;

import android.app.Activity;
import android.view.View;

import com.draviria.joyride.game.lobby.view.LobbyMessageWithCTATitleView;
import com.draviria.joyride.launchpad.LaunchPadActivity;

import app.support.AppUtils;

/**
 * Forwards a message click to the current LaunchPadActivity, if any.
 */
public class LaunchPadClickListener implements View.OnClickListener {

    public LaunchPadClickListener(LobbyMessageWithCTATitleView lobbyMessageWithCTATitleView){

    }


    @Override
    public void onClick(View v) {
        Activity activity = AppUtils.getCurrentActivity();

        if(activity != null) {
            if(activity instanceof LaunchPadActivity){
                LaunchPadActivity launchPadActivity = (LaunchPadActivity) activity;
                launchPadActivity.onVideoTapped();
            }
        }

    }

}
