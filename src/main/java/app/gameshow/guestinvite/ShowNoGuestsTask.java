/*
 * Main-thread task that shows the host the "no player accepted" notice built by the controller,
 * storing it as the controller's current dialog so its Okay action can dismiss it. The popup
 * ignores outside touches, labels its cancel button "No Thanks", and is shown without an analytics
 * map.
 */
package app.gameshow.guestinvite;

import com.draviria.joyride.game.gameshow.community.GetConnectedView;
import com.draviria.joyride.views.dialog.jrpopup.JRDialogDataModel;

import app.domain.PopupType;
import app.popup.actions.PopupDialogFragment;
import app.quest.UserManager;

public class ShowNoGuestsTask implements Runnable {

    public final GuestInviteController controller;
    public final JRDialogDataModel dialogModel;

    public ShowNoGuestsTask(GuestInviteController controller,
                            JRDialogDataModel dataModel) {
        this.controller = controller;
        this.dialogModel = dataModel;
    }

    @Override
    public void run() {
        controller.dialog = PopupDialogFragment.newInstance(dialogModel);
        controller.dialog.cancelOnTouchOutside = false;
        controller.dialog.cancelButtonText = "No Thanks";
        GetConnectedView contentView = new GetConnectedView(controller.activityRef.get());
        // Shows only the signed-in user's own profile image, with no second picture.
        contentView.loadImages(UserManager.getInstance().getUserModel().getProfileImage(true), null);
        controller.dialog.topView = contentView;
        controller.dialog.showDialog(controller.activityRef.get().getSupportFragmentManager(),
                PopupType.CommunityGuestNoList,
                null);
    }
}
