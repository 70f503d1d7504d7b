/*
 * Click handler for the popup's two close buttons; kind picks the branch and owner is cast to
 * PopupDialogFragment in both.
 */
package app.popup.actions;

import android.view.View;

public final class PopupClickListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;

    @Override
    public final void onClick(View view) {

        // PopupDialogFragment gives kind 0 to the in-card cancel button and kind 1 to the top
        // close button, and both branches run the same steps. Any other kind reaches throw null,
        // which raises a NullPointerException.
        switch (this.kind) {
            case 0: {
                PopupDialogFragment fragment = (PopupDialogFragment) owner;
                // A cancel listener set by the caller replaces the built-in Cancel click tracking;
                // the dismissal runs in either case.
                if (fragment.cancelListener != null) {
                    fragment.cancelListener.invoke();
                } else {
                    ((PopupDialogFragment) owner).trackCancelClick();
                }
                ((PopupDialogFragment) this.owner).dismissIfShowing();
                return;
            }
            case 1: {
                PopupDialogFragment fragment = (PopupDialogFragment) owner;
                if (fragment.cancelListener != null) {
                    fragment.cancelListener.invoke();
                } else {
                    ((PopupDialogFragment) owner).trackCancelClick();
                }
                ((PopupDialogFragment) this.owner).dismissIfShowing();
                return;
            }
            default: {
                throw null;
            }
        }
    }

    public PopupClickListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }
}
