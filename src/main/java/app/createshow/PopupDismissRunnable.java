/*
 * Dismisses the owner's jrPopupDialog if it is showing, and throws the uninitialized-property
 * error if the dialog was never set.
 */
package app.createshow;

import androidx.appcompat.app.AppCompatActivity;

import app.popup.actions.PopupDialogFragment;

import kotlin.jvm.internal.Intrinsics;

public final class PopupDismissRunnable implements Runnable {
    public final CreateShowStartTimerPopup owner;

    @Override
    public final void run() {
        PopupDialogFragment popupDialogFragment = owner.jrPopupDialog;
        if (popupDialogFragment != null) {
            popupDialogFragment.dismissIfShowing();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("jrPopupDialog");
            throw null;
        }
    }

    /**
     * Only the owner is kept; the activity and the time argument are accepted but not stored.
     */
    public PopupDismissRunnable(CreateShowStartTimerPopup owner, AppCompatActivity activity, long showAtTimeMillis) {
        this.owner = owner;
    }
}
