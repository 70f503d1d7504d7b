/*
 * Action for the "Yes" button of the exit popup: runs the optional exit callback, then dismisses
 * the dialog.
 */
package app.playground.popup;

import com.draviria.joyride.views.dialog.jrpopup.JRAction;

import app.popup.actions.PopupDialogFragment;

public final class PlaygroundExitAction implements JRAction {

    public final Runnable $exitRunnable;
    public final PopupDialogFragment $dialog;

    @Override
    public final void apply() {
        Runnable runnable = this.$exitRunnable;
        // A null callback is skipped, but the dialog is still dismissed.
        if (runnable != null) {
            runnable.run();
        }
        this.$dialog.dismiss();
    }

    public PlaygroundExitAction(Runnable exitRunnable, PopupDialogFragment dialog) {
        this.$exitRunnable = exitRunnable;
        this.$dialog = dialog;
    }
}
