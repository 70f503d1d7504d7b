/*
 * A popup action that dismisses the popup fragment it was built with, used for the Okay button of
 * the server error popup.
 */
package app.createshow;

import app.popup.actions.PopupDialogFragment;

import com.draviria.joyride.views.dialog.jrpopup.JRAction;

public final class DismissPopupAction implements JRAction {

    public final PopupDialogFragment popup;

    public DismissPopupAction(final PopupDialogFragment popup) {
        this.popup = popup;
    }

    @Override
    public final void apply() {
        popup.dismiss();
    }
}
