/*
 * A popup button action that runs an optional callback and then dismisses an optional dialog,
 * skipping either one when it is null.
 */
package app.contest.viewmodel;

import androidx.fragment.app.DialogFragment;

import app.popup.actions.PopupDialogFragment;

import com.draviria.joyride.views.dialog.jrpopup.JRAction;

public final class DialogDismissAction implements JRAction {
    public final Runnable callback;
    public final PopupDialogFragment dialog;

    @Override // com.draviria.joyride.views.dialog.jrpopup.JRAction
    public final void apply() {
        Runnable runnable = this.callback;
        if (runnable != null) {
            runnable.run();
        }
        DialogFragment dialogFragment = this.dialog;
        if (dialogFragment != null) {
            dialogFragment.dismiss();
        }
    }

    public DialogDismissAction(Runnable runnable, PopupDialogFragment popupDialogFragment) {
        this.callback = runnable;
        this.dialog = popupDialogFragment;
    }
}
