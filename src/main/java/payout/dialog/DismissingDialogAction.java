/*
 * Popup action that runs an optional callback and then dismisses the holder's popup. The fragment
 * is read when the action fires, so a replaced dialogModel is honoured.
 */
package payout.dialog;

import com.draviria.joyride.views.dialog.jrpopup.JRAction;

public final class DismissingDialogAction implements JRAction {
    public final DialogHolder dialog;
    public final Runnable onDismiss;

    @Override
    public final void apply() {
        Runnable runnable = this.onDismiss;
        if (runnable != null) {
            runnable.run();
        }
        this.dialog.dialogModel.dismiss();
    }

    public DismissingDialogAction(DialogHolder dialogHolder, Runnable runnable) {
        this.dialog = dialogHolder;
        this.onDismiss = runnable;
    }
}
