/*
 * Turns the questionnaire's validity callback into the enabled state of the dialog's actions.
 * Every action item in the model is set to the reported boolean, and then the dialog is asked to
 * refresh its actions. In showDialog the model holds only the Submit item.
 */
package app.broadcaster.compensation.popup;

import com.draviria.joyride.broadcaster.model.PartnershipQuestionModel;
import com.draviria.joyride.views.dialog.jrpopup.JRDialogDataModel;
import com.draviria.joyride.views.dialog.jrpopup.JRPopupActionItem;

import app.popup.actions.PopupDialogFragment;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SubmitButtonStateListener extends Lambda implements Function1 {
    @Override
    public Object invoke(Object object) {
        // Unboxing means a null argument throws NullPointerException.
        boolean valid = (Boolean) object;
        if (valid) {
            for(JRPopupActionItem actionItem : model.getActionList()) {
                Intrinsics.checkExpressionValueIsNotNull((Object)actionItem, "actionItem");
                actionItem.setEnabled(true);
            }
        } else {
            for(JRPopupActionItem actionItem : model.getActionList()) {
                Intrinsics.checkExpressionValueIsNotNull((Object)actionItem, "actionItem");
                actionItem.setEnabled(false);
            }
        }

        // Runs on both outcomes, so a return to invalid disables Submit again.
        dialog.refreshActions();
        return Unit.INSTANCE;
    }

    public SubmitButtonStateListener(List<PartnershipQuestionModel> list, JRDialogDataModel model, PopupDialogFragment dialog) {
        super(1);
        this.model = model;
        this.dialog = dialog;
    }

    public final JRDialogDataModel model;
    public final PopupDialogFragment dialog;

}
