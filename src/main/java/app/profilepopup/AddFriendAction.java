/*
 * Handles a tap on the add-friend popup button. Unless the guest signup gate intercepts, it sends
 * a friend request for the presenter's user and replaces its own button with the grey "sent"
 * button at the top of the presenter's list. It then redraws the dialog and logs the click, and it
 * leaves the dialog open.
 */
package app.profilepopup;

import com.draviria.joyride.models.user.User;
import com.draviria.joyride.views.dialog.jrpopup.JRAction;
import com.draviria.joyride.views.dialog.jrpopup.JRPopupActionItem;

public final class AddFriendAction implements JRAction {
    public final ProfilePopupPresenter presenter;
    public final JRPopupActionItem item;
    public final String buttonText;

    public AddFriendAction(ProfilePopupPresenter presenter, JRPopupActionItem item, String buttonText) {
        this.presenter = presenter;
        this.item = item;
        this.buttonText = buttonText;
    }

    @Override
    public final void apply() {
        if (!this.presenter.isFeatureBlocked()) {
            User user = this.presenter.buildUser();
            this.presenter.actionListener.onAddFriendClick(user, null);
            // Removing the item passed in at construction, before inserting the sent item at index
            // 0, keeps the list from showing both add friend and sent.
            this.presenter.actionItems.remove(this.item);
            this.presenter.actionItems.add(0, this.presenter.createSentItem());
            this.presenter.getJrPopupDialog().refreshActions();
            this.presenter.sendGenericClickBiEvent(this.buttonText, null);
        }
    }
}
