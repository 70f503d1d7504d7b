/*
 * Runnable that makes the controller's continue button visible when it runs.
 */
package app.gameshow.lobby.countdown;

import android.view.View;

public class ShowViewRunnable implements Runnable {

    public final GameShowController owner;

    public ShowViewRunnable(GameShowController gameShowController) {
        this.owner = gameShowController;
    }

    @Override
    public void run() {
        this.owner.continueButton.setVisibility(View.VISIBLE);
    }
}
