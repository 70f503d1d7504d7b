/*
 * Holds a dialog data model and the popup fragment built from it.
 */
package app.taskemail.dialog;

import com.draviria.joyride.views.dialog.jrpopup.JRDialogDataModel;

import app.popup.actions.PopupDialogFragment;

public final class EmailIdDialogState {

    public final JRDialogDataModel dataModel = new JRDialogDataModel();
    /**
     * Must follow dataModel: field initializers run in declaration order, so dataModel is already
     * set here.
     */
    public PopupDialogFragment viewModel = PopupDialogFragment.Companion.newInstance(dataModel);
}
