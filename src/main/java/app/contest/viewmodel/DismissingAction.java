/*
 * A popup button action that runs an optional callback and then dismisses its dialog.
 */
package app.contest.viewmodel;

import app.popup.actions.PopupDialogFragment;

import com.draviria.joyride.views.dialog.jrpopup.JRAction;

public final class DismissingAction implements JRAction {
    public final Runnable callback;
    public final PopupDialogFragment dialog;

    public DismissingAction(Runnable runnable, PopupDialogFragment popupDialogFragment) {
        this.callback = runnable;
        this.dialog = popupDialogFragment;
    }

    @Override // com.draviria.joyride.views.dialog.jrpopup.JRAction
    public final void apply() {
        Runnable runnable = this.callback;
        if (runnable != null) {
            runnable.run();
        }
        this.dialog.dismiss();
    }
}
