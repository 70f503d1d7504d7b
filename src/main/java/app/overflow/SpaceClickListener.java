/*
 * Click listener for the fragment's space view that closes the overflow dialog through
 * dismissDialog, the same way Cancel does.
 */
package app.overflow;

import android.view.View;

public final class SpaceClickListener implements View.OnClickListener {
    public final OverflowDialogFragment owner;

    @Override
    public final void onClick(View view) {
        OverflowDialogFragment.dismissDialog(owner);
    }

    public SpaceClickListener(OverflowDialogFragment owner) {
        this.owner = owner;
    }

}
