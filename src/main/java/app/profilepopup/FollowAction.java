/*
 * Click handler for the follow button that ProfilePopupPresenter offers for public profile types,
 * keeping the pressed label for the click log.
 */
package app.profilepopup;

import com.draviria.joyride.views.dialog.jrpopup.JRAction;

import app.gardalix.GardaLixManager;
import app.launchpad2.LaunchPadAction;

/**
 * Follows the popup's user, through GardaLixManager when opened from the friend center and
 * otherwise through the action listener.
 */
public final class FollowAction implements JRAction {
    public final ProfilePopupPresenter presenter;
    public final String buttonText;

    public FollowAction(ProfilePopupPresenter presenter, String buttonText) {
        this.presenter = presenter;
        this.buttonText = buttonText;
    }

    @Override
    public final void apply() {
        if (!this.presenter.isFeatureBlocked()) {
            if (this.presenter.getProfilePopupDataModel().getKind() == ProfileEntryPoint.GardaLix) {
                GardaLixManager.getInstance().onUserAction(this.presenter.buildUser(), LaunchPadAction.Follow);
            } else {
                this.presenter.actionListener.onFollowClicked(this.presenter.buildUser());
            }
            // The click is logged for both routes, but only when the guest gate let the follow
            // through.
            this.presenter.sendGenericClickBiEvent(this.buttonText, null);
        }
        // Dismissal sits outside the guest check, so the dialog closes even when the signup popup
        // took over and nothing was followed.
        this.presenter.getJrPopupDialog().dismissIfShowing();
    }
}
