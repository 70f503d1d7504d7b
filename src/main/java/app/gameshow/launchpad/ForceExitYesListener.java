/*
 * Handles the "Yes" answer of the game show exit popup. It logs the choice, marks the current
 * launchpad show for redraw, then flags exiting, shows the disconnect warning and ends the
 * session.
 */
package app.gameshow.launchpad;

import android.view.View;

import app.launchpad.LaunchPadModel;

public class ForceExitYesListener implements View.OnClickListener {

    public final GameShowFragment gameScreen;

    public ForceExitYesListener(GameShowFragment gameShowFragment) {
        gameScreen = gameShowFragment;
    }

    @Override
    public void onClick(View view) {
        GameShowFragment.getAnalytics(gameScreen).sendGenericEvent("Force_Exit_Yes", "Game_Show_Exit_Popup", null, null, null);
        // the show's card is drawn afresh, as the launchpad's "Exit?" leaves it
        if (LaunchPadModel.getInstance().getCurrentGameShow() != null) {
            LaunchPadModel.getInstance().getCurrentGameShow().setUpdatedOnLP(false);
            LaunchPadModel.getInstance().refreshTable();
        }
        // The exiting flag is set before endSession, the same order ForceExitNoListener uses when
        // it exits.
        gameScreen.gameShowController.setExiting(true);
        gameScreen.showDisconnectWarning();
        gameScreen.gameShowController.endSession(true);
    }
}
