/*
 * Closes the transaction detail dialog when the back key is released, after recording a "back"
 * button click through the fragment's detail helper.
 */
package app.wallet.deposit.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

import app.wallet.deposit.TransactionDetailHelper;

public final class DetailBackKeyListener implements DialogInterface.OnKeyListener {
    public final TransactionDetailFragment fragment;

    public DetailBackKeyListener(TransactionDetailFragment transactionDetailFragment) {
        this.fragment = transactionDetailFragment;
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        // 4 is KeyEvent.KEYCODE_BACK; any other key returns false so the dialog handles it
        // normally.
        if (keyCode != 4) {
            return false;
        }
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull((Object) keyEvent, "event");
        // Only ACTION_UP (1) acts, so one press dismisses once; the matching down event also
        // returns false.
        if (keyEvent.getAction() != 1) {
            return false;
        }
        TransactionDetailHelper transactionDetailHelper = this.fragment.transactionDetailViewModel;
        if (transactionDetailHelper != null) {
            transactionDetailHelper.trackButtonClick("back");
            this.fragment.dismiss();
            return true;
        }
        // Reached only if the helper field was never set, which happens in onViewCreated; it
        // throws rather than dismissing without tracking.
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("transactionDetailViewModel");
        throw null;
    }
}
