/*
 * Handles the top menu button. It does nothing unless the activity allows top menu access;
 * otherwise it tracks the tap as exitGame during an active game show or hangup otherwise. It then
 * asks for exit confirmation while the session is in a game show, or closes directly.
 */
package app.launchpad;

import android.view.View;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.launchpad.LaunchPadActivity;

import app.support.AppUtils;

/**
 * Listener for top menu button click.
 */
public class TopMenuClickListener implements View.OnClickListener {

    public final LaunchPadActivity activity;

    public TopMenuClickListener(LaunchPadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (!activity.topMenuAllowed) {
            return ;
        }
        final String  fromClassName = activity.getTopMenuViewName();
        // The tracking label and the exit path come from two separate game show checks, one in
        // AppUtils and one in the deep link session state.
        if (AppUtils.isGameShowActive()) {
            activity.trackClick("exitGame", "top_menu", null, fromClassName,   null);
        } else {
            activity.trackClick("hangup", "top_menu", null, fromClassName,   null);
        }
        if (AppManager.getInstance().getDeepLinkHelper().getSessionState().isInGameShow()) {
            activity.showExitConfirmation(fromClassName) ;
        } else {
            activity.onCloseButtonTapped();
        }
    }
}
