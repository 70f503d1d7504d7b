/*
 * Main-thread task that creates the invite popup from a prepared data model, makes it the
 * controller's current dialog, and shows it as CommunityGuestInvite with the given analytics map.
 * The popup cannot be closed by touching outside, labels its cancel button "No Thanks", and shows
 * the host's profile picture in its top view. The activity reference must still resolve when the
 * task runs.
 */
package app.gameshow.guestinvite;

import com.draviria.joyride.game.gameshow.community.GetConnectedView;
import com.draviria.joyride.views.dialog.jrpopup.JRDialogDataModel;

import java.util.Map;

import app.domain.PopupType;
import app.gameshow.host.GameShowSession;
import app.popup.actions.PopupDialogFragment;

public class ShowInviteDialogTask implements Runnable {

    public final GuestInviteController controller;
    public final JRDialogDataModel dialogModel;
    public final GameShowSession showState;
    public final Map params;

    public ShowInviteDialogTask(GuestInviteController controller,
                                JRDialogDataModel dataModel,
                                GameShowSession showState,
                                Map params) {
        this.controller = controller;
        this.dialogModel = dataModel;
        this.showState = showState;
        this.params = params;
    }

    @Override
    public void run() {
        // Assigned before showing, so actions such as GuestInviteAcceptAction can dismiss it
        // through the controller.
        controller.dialog = PopupDialogFragment.newInstance(dialogModel);
        controller.dialog.cancelOnTouchOutside = false;
        controller.dialog.cancelButtonText = "No Thanks";
        GetConnectedView contentView = new GetConnectedView(controller.activityRef.get());
        contentView.loadImages(showState.playerUser.getProfileUrl(), null);
        controller.dialog.topView = contentView;
        controller.dialog.showDialog(controller.activityRef.get().getSupportFragmentManager(),
                PopupType.CommunityGuestInvite,
                params);
    }
}
