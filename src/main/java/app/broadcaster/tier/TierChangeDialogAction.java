/*
 * A popup action that first runs the popup's onTierChanged callback and then dismisses its dialog
 * if it is showing.
 */
package app.broadcaster.tier;

import app.popup.actions.PopupDialogFragment;
import com.draviria.joyride.views.dialog.jrpopup.JRAction;
import kotlin.jvm.internal.Intrinsics;

public final class TierChangeDialogAction implements JRAction {
    public final TierChangePopup popup;

    @Override
    public final void apply() {
        // The callback runs before the dialog check, so it still runs when the dialog was never
        // assigned and the next step throws.
        popup.onTierChanged.invoke();
        PopupDialogFragment dialog = popup.dialog;

        if (dialog == null) {
            Intrinsics.throwUninitializedPropertyAccessException("jrPopupDialog");
            throw null;
        }

        dialog.dismissIfShowing();
    }

    public TierChangeDialogAction(TierChangePopup popup) {
        super();
        this.popup = popup;
    }

}
