/*
 * Builds the action for the only button of the game-load failure popup: a click runs an optional
 * exit callback, then closes the popup.
 */
package app.playground.popup;

import com.draviria.joyride.views.dialog.jrpopup.JRAction;

import app.popup.actions.PopupDialogFragment;

public final class GameInitFailedAction implements JRAction {

    public final Runnable $exitRunnable;

    public final PopupDialogFragment $dialog;

    /**
     * Executes the action when corresponding button is clicked.
     */
    @Override
    public final void apply() {
        Runnable runnable = this.$exitRunnable;
        // The exit callback may be null, as in a show$default call with bit 4 set, so it is run
        // only when present; the popup is dismissed either way.
        if (runnable != null) {
            runnable.run();
        }
        this.$dialog.dismiss();
    }

    public GameInitFailedAction(Runnable exitRunnable, PopupDialogFragment dialog) {
        this.$exitRunnable = exitRunnable;
        this.$dialog = dialog;
    }
}
