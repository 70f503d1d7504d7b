/*
 * Click handler for the notification toggle shown to friends. It flips the popup's private-profile
 * flag, which buildActionItems reads as the muted state, then reports the mute to the action
 * listener and logs the click.
 */
package app.profilepopup;

import com.draviria.joyride.profilepopup.ProfilePopupUserDataModel;
import com.draviria.joyride.views.dialog.jrpopup.JRAction;

public final class MuteUserAction implements JRAction {
    public final ProfilePopupPresenter presenter;
    /**
     * Private-profile value at the time the button was built; the same value chose the
     * notification on or off label.
     */
    public final boolean wasMuted;
    public final String buttonText;

    public MuteUserAction(ProfilePopupPresenter presenter, boolean wasMuted, String buttonText) {
        this.presenter = presenter;
        this.wasMuted = wasMuted;
        this.buttonText = buttonText;
    }

    @Override
    public final void apply() {
        if (!this.presenter.isFeatureBlocked()) {
            ProfilePopupUserDataModel userData = this.presenter.getProfilePopupDataModel().getUserData();
            if (userData != null) {
                // Writes the opposite value locally, so a rebuilt list shows the other label; for
                // example, false becomes true and the next build labels it notification on.
                userData.setPrivateProfile(!this.wasMuted);
            }

            this.presenter.actionListener.onMuteClick(this.presenter.buildUser());
            this.presenter.sendGenericClickBiEvent(this.buttonText, null);
        }
        this.presenter.getJrPopupDialog().dismissIfShowing();
    }
}
