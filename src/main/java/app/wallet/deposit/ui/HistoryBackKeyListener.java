/*
 * Turns a back-key release on the history dialog into a tracked dismissal: dismissWithTracking
 * records the back click and the ledger exit, then closes the fragment.
 */
package app.wallet.deposit.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class HistoryBackKeyListener implements DialogInterface.OnKeyListener {
    public final TransactionHistoryFragment fragment;

    public HistoryBackKeyListener(TransactionHistoryFragment transactionHistoryFragment) {
        this.fragment = transactionHistoryFragment;
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        // 4 is KeyEvent.KEYCODE_BACK and 1 below is KeyEvent.ACTION_UP; anything else returns
        // false and is left to the dialog.
        if (keyCode != 4) {
            return false;
        }
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull((Object) keyEvent, "event");
        if (keyEvent.getAction() != 1) {
            return false;
        }
        TransactionHistoryFragment.dismissWithTracking(this.fragment);
        return true;
    }
}
