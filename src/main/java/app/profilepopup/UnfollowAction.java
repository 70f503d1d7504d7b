/*
 * Click handler for the unfollow button shown for non-friends the viewer follows. Unless the guest
 * gate intercepts, it passes the built user to the listener's unfollow callback and logs the
 * click; the dialog closes either way.
 */
package app.profilepopup;

import com.draviria.joyride.views.dialog.jrpopup.JRAction;

public final class UnfollowAction implements JRAction {
    public final ProfilePopupPresenter presenter;
    public final String buttonText;

    public UnfollowAction(ProfilePopupPresenter presenter, String buttonText) {
        this.presenter = presenter;
        this.buttonText = buttonText;
    }

    @Override
    public final void apply() {
        if (!this.presenter.isFeatureBlocked()) {
            this.presenter.actionListener.onUnfollowClicked(this.presenter.buildUser());
            this.presenter.sendGenericClickBiEvent(this.buttonText, null);
        }
        this.presenter.getJrPopupDialog().dismissIfShowing();
    }
}
