/*
 * Close-button handler that logs a back click with the selected count and then dismisses, all
 * through SelectContactsDialog.dismissAndLog.
 */
package app.invite.contacts;

import android.view.View;

public final class CloseClickListener implements View.OnClickListener {
    public final SelectContactsDialog dialog;

    public CloseClickListener(SelectContactsDialog selectContactsDialog) {
        this.dialog = selectContactsDialog;
    }

    public final void onClick(View view) {
        SelectContactsDialog.dismissAndLog(this.dialog);
    }
}
