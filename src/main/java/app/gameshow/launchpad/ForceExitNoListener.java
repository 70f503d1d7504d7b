/*
 * Handles the "No" answer of the game show exit popup. It logs the choice, then either ends the
 * session or clears the error state, depending on how much round time is left.
 */
package app.gameshow.launchpad;

import android.view.View;

import app.domain.ErrorType;

public class ForceExitNoListener implements View.OnClickListener {

    public final GameShowFragment gameScreen;

    public ForceExitNoListener(GameShowFragment gameShowFragment) {
        gameScreen = gameShowFragment;
    }

    @Override
    public void onClick(View view) {
        GameShowFragment.getAnalytics(gameScreen).sendGenericEvent("Force_Exit_No", "Game_Show_Exit_Popup", null, null, null);
        // With 60 or more left, the player still exits. Below 60 the exit is cancelled: for
        // example, 59 keeps the session running with no error.
        boolean canLeave = gameScreen.gameShowController.getRoundTimeLeft() >= 60;

        gameScreen.gameShowController.setExiting(canLeave);

        if (canLeave) {
            gameScreen.showDisconnectWarning();
            gameScreen.gameShowController.endSession(true);
        } else {
            gameScreen.gameShowController.setErrorState(true, ErrorType.None);
        }
    }
}
