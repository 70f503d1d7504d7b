/*
 * Closes the deposit dialog through its cancel path when the back key is released.
 */
package app.wallet.deposit.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class BackKeyListener implements DialogInterface.OnKeyListener {
    public final AddMoneyDialogFragment owner;

    public BackKeyListener(AddMoneyDialogFragment owner) {
        this.owner = owner;
    }

    // Cancels the deposit when the back key is released.
    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        if (keyCode != 4) {
            return false;
        }
        // Key down and any other action return false, so the dialog's default key handling still
        // runs; only the key-up event is consumed.
        if (event.getAction() != 1) {
            return false;
        }
        this.owner.cancelAndDismiss();
        return true;
    }
}
