/*
 * Popup action run when the viewer confirms the community guest invite. It closes the controller's
 * current dialog, tells the delegate and starts the invite timeout when a delegate exists, logs a
 * "confirm" click for the CommunityGuestInvite popup, then queues the invitation-sent dialog.
 */
package app.gameshow.guestinvite;

import com.draviria.joyride.views.dialog.jrpopup.JRAction;

import java.util.Map;

import app.domain.PopupType;
import app.gameshow.host.GameShowSession;

public class GuestInviteAcceptAction implements JRAction {

    public final GuestInviteController controller;
    public final Map params;
    public final GameShowSession showState;

    public GuestInviteAcceptAction(GuestInviteController controller,
                                   Map params,
                                   GameShowSession showState) {
        this.controller = controller;
        this.params = params;
        this.showState = showState;
    }

    @Override
    public void apply() {
        controller.dialog.dismissIfShowing();
        if(controller.delegate != null) {
            controller.delegate.onCommunityInviteClicked();
            // The timeout runs only when a delegate was told, but the sent dialog is shown either
            // way.
            controller.scheduleInviteTimeout();
        }
        controller.trackButtonClick(
                PopupType.CommunityGuestInvite.getName(),
                "confirm", params);
        controller.showInviteSentDialog(showState);
    }
}
