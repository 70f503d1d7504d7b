/*
 * Confirm action for the email dialog. A valid address is handed to onConfirm and the dialog is
 * dismissed. An invalid one shows the error message and leaves the dialog open.
 */
package app.taskemail.dialog;

import android.view.View;

import com.draviria.joyride.task.view.TaskUpdateEmailIdContentView;
import com.draviria.joyride.views.dialog.jrpopup.JRAction;

import kotlin.jvm.functions.Function1;

public final class EmailIdConfirmAction implements JRAction {

    public final EmailIdDialogState dialogState;
    public final TaskUpdateEmailIdContentView view;
    public final Function1 onConfirm;

    public EmailIdConfirmAction(
            EmailIdDialogState dialogState,
            TaskUpdateEmailIdContentView view,
            Function1 onConfirm
    ) {
        this.dialogState = dialogState;
        this.view = view;
        this.onConfirm = onConfirm;
    }

    @Override
    public final void apply() {
        if (view.isEmailValid()) {
            // The callback runs before the dismiss, while the dialog is still shown.
            onConfirm.invoke(view.getEmailId());
            dialogState.viewModel.dismiss();
        } else {
            view.setEmailErrorMessageVisibility(View.VISIBLE);
        }
    }
}
