/*
 * Click listener that asks its PlaygroundGameFragment to show the exit popup on every click.
 */
package app.contest.ui;

import android.view.View;

public final class ControllerClickListener implements View.OnClickListener {
    public final PlaygroundGameFragment controller;

    @Override
    public final void onClick(View view) {
        controller.showExitPopup();
    }

    public ControllerClickListener(PlaygroundGameFragment controller) {
        this.controller = controller;
    }
}
