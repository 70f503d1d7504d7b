/*
 * Click handler for the mute-chat button that ProfilePopupPresenter appends when its data model is
 * hidden. It passes the built user to the listener's mute-user callback and logs the click, and
 * the dialog closes even when the guest gate blocked the action.
 */
package app.profilepopup;

import com.draviria.joyride.views.dialog.jrpopup.JRAction;

public final class MuteChatAction implements JRAction {
    public final ProfilePopupPresenter presenter;
    public final String buttonText;

    public MuteChatAction(ProfilePopupPresenter presenter, String buttonText) {
        this.presenter = presenter;
        this.buttonText = buttonText;
    }

    @Override
    public final void apply() {
        if (!this.presenter.isFeatureBlocked()) {
            this.presenter.actionListener.onMuteUserClick(this.presenter.buildUser());
            this.presenter.sendGenericClickBiEvent(this.buttonText, null);
        }
        this.presenter.getJrPopupDialog().dismissIfShowing();
    }
}
