/*
 * Continue button action for a tier popup: it logs a Continue click with the tier details, runs
 * the popup's listener, then dismisses the popup's dialog.
 */
package app.broadcaster.tier;

import app.popup.actions.PopupDialogFragment;

import com.draviria.joyride.broadcaster.model.UserBroadcasterTierDetails;
import com.draviria.joyride.views.dialog.jrpopup.JRAction;

public final class ContinueAction implements JRAction {
    public final TierPopup tierPopup;
    public final UserBroadcasterTierDetails details;

    public ContinueAction(TierPopup tierPopup, UserBroadcasterTierDetails userBroadcasterTierDetails) {
        this.tierPopup = tierPopup;
        this.details = userBroadcasterTierDetails;
    }

    @Override
    public final void apply() {
        this.tierPopup.sendClickAnalytics(this.details, "Continue");
        this.tierPopup.listener.invoke();
        // TierPopup.dialog must be assigned before Continue is tapped; if it is null, the listener
        // has already run and an UninitializedPropertyAccessException naming jrPopupDialog is
        // thrown.
        PopupDialogFragment popupDialogFragment = this.tierPopup.dialog;
        if (popupDialogFragment != null) {
            popupDialogFragment.dismissIfShowing();
        } else {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("jrPopupDialog");
            throw null;
        }
    }
}
