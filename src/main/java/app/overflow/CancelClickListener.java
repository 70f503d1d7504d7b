/*
 * Click listener for the Cancel text that closes the overflow dialog through dismissDialog, which
 * tracks the dismissal and notifies the delegate.
 */
package app.overflow;

import android.view.View;

public final class CancelClickListener implements View.OnClickListener {
    public final OverflowDialogFragment owner;

    @Override
    public final void onClick(View view) {
        OverflowDialogFragment.dismissDialog(owner);
    }

    public CancelClickListener(OverflowDialogFragment owner) {
        this.owner = owner;
    }
}
