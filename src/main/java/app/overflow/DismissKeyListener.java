/*
 * Intercepts the Back key on the overflow dialog so that closing goes through dismissDialog
 * instead of the default cancel.
 */
package app.overflow;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class DismissKeyListener implements DialogInterface.OnKeyListener {
    public final OverflowDialogFragment owner;

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        // Back is consumed on both key down and key up so the dialog never handles it itself.
        // Dismissal happens only on ACTION_UP, so one press dismisses once.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                OverflowDialogFragment.dismissDialog(owner);
            }
            return true;
        } else {
            return false;
        }
    }

    public DismissKeyListener(OverflowDialogFragment owner) {
        this.owner = owner;
    }

}
