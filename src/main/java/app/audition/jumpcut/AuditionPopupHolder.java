/*
 * Pairs a dialog data model with the popup fragment built from it, so that actions can reach that
 * popup and dismiss it.
 */
package app.audition.jumpcut;

import com.draviria.joyride.views.dialog.jrpopup.JRDialogDataModel;

import app.popup.actions.PopupDialogFragment;

public final class AuditionPopupHolder {
    public final JRDialogDataModel dialogModel = new JRDialogDataModel();
    public PopupDialogFragment popupController = PopupDialogFragment.Companion.newInstance(dialogModel);
}
