/*
 * Dialog button action that runs an optional Runnable and then dismisses the given dialog.
 */
package app.playground.popup;

import com.draviria.joyride.views.dialog.jrpopup.JRAction;

import app.popup.actions.PopupDialogFragment;

public final class RunnableDismissAction implements JRAction {

    public final Runnable action;
    public final PopupDialogFragment dialog;

    @Override
    public final void apply() {
        Runnable runnable = action;
        // A null action is skipped, but the dialog is dismissed anyway.
        if (runnable != null) {
            runnable.run();
        }
        dialog.dismiss();
    }

    public RunnableDismissAction(Runnable action, PopupDialogFragment dialog) {
        this.action = action;
        this.dialog = dialog;
    }
}
