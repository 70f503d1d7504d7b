/*
 * Handles the add or follow friends button of the user's own profile popup. It starts an invite
 * flow with the profile-add-friend trigger, reports the click under the button's label, then
 * dismisses the popup.
 */
package app.profilepopup;

import com.draviria.joyride.invite.InviteTrigger;
import com.draviria.joyride.views.dialog.jrpopup.JRAction;

import app.invite.InviteManager;

public final class ProfileAddFriendAction implements JRAction {
    public final SelfProfilePopup popup;
    public final String actionText;

    public ProfileAddFriendAction(SelfProfilePopup selfProfilePopup, String actionText) {
        this.popup = selfProfilePopup;
        this.actionText = actionText;
    }

    @Override
    public final void apply() {
        InviteManager.getInstance().inviteWithActivity(InviteTrigger.ProfileViewAddFriend, null, null, null);
        this.popup.reportClick(this.actionText);
        // getDialog throws if show never created the dialog.
        SelfProfilePopup.getDialog(this.popup).dismissIfShowing();
    }
}
