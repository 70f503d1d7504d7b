/*
 * Click handler for the unfriend button shown to friends. Unless the guest gate intercepts, it
 * passes the built user to the listener's unfriend callback and logs the click; the dialog closes
 * either way.
 */
package app.profilepopup;

import com.draviria.joyride.views.dialog.jrpopup.JRAction;

public final class UnfriendAction implements JRAction {
    public final ProfilePopupPresenter presenter;
    public final String buttonText;

    public UnfriendAction(ProfilePopupPresenter presenter, String buttonText) {
        this.presenter = presenter;
        this.buttonText = buttonText;
    }

    @Override
    public final void apply() {
        if (!this.presenter.isFeatureBlocked()) {
            this.presenter.actionListener.onUnfriendClick(this.presenter.buildUser());
            this.presenter.sendGenericClickBiEvent(this.buttonText, null);
        }

        this.presenter.getJrPopupDialog().dismissIfShowing();
    }
}
