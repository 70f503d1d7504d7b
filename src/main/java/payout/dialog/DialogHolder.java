/*
 * Creates a popup data model and a popup fragment built from that same model, so code holding this
 * object reaches both.
 */
package payout.dialog;

import com.draviria.joyride.views.dialog.jrpopup.JRDialogDataModel;

import app.popup.actions.PopupDialogFragment;

public final class DialogHolder {
    public final JRDialogDataModel dataModel = new JRDialogDataModel();
    public PopupDialogFragment dialogModel = PopupDialogFragment.Companion.newInstance(this.dataModel);

}
