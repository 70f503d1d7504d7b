/*
 * Popup action that, when applied, dismisses the dialog given to its constructor.
 */
package app.createshow;

import app.popup.actions.PopupDialogFragment;

import com.draviria.joyride.views.dialog.jrpopup.JRAction;

public final class DismissAction implements JRAction {
    public final PopupDialogFragment dialog;

    public DismissAction(PopupDialogFragment popupDialogFragment) {
        // The dialog must be non-null, because apply() calls dismiss() on it directly.
        this.dialog = popupDialogFragment;
    }

    public final void apply() {
        this.dialog.dismiss();
    }
}
