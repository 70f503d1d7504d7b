/*
 * Action for the create-show intro's Continue button: it logs the click, runs the presenter's
 * continue callback, then dismisses the presenter's dialog if it is showing.
 */
package app.createshow;

import app.popup.actions.PopupDialogFragment;

import com.draviria.joyride.views.dialog.jrpopup.JRAction;

import kotlin.jvm.internal.Intrinsics;

public final class ShowIntroAction implements JRAction {
    public final CreateShowIntroPresenter presenter;

    public ShowIntroAction(CreateShowIntroPresenter createShowIntroPresenter) {
        this.presenter = createShowIntroPresenter;
    }

    @Override
    public final void apply() {
        this.presenter.trackContinueClick();
        this.presenter.onContinue.invoke();
        PopupDialogFragment dialog = this.presenter.dialog;
        if (dialog != null) {
            dialog.dismissIfShowing();
        } else {
            // Reached when the presenter's dialog was never assigned; by then the click is logged
            // and the callback has run.
            Intrinsics.throwUninitializedPropertyAccessException("jrPopupDialog");
            throw null;
        }
    }
}
