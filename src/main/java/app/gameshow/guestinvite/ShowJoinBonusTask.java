/*
 * Main-thread task that shows a viewer the paid join prompt: a popup with two profile pictures and
 * a key-priced join button as content, set as the controller's current dialog. The click handler
 * compares the viewer's key balance with the configured user key cost. With too few keys it starts
 * the purchase flow for this show and leaves the popup open. Otherwise it tells the delegate the
 * viewer accepted, closes the popup, and logs the click.
 */
package app.gameshow.guestinvite;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.game.gameshow.community.GetConnectedView;
import com.draviria.joyride.models.user.ExtendedUserModel;
import com.draviria.joyride.views.JoinBonusButton;
import com.draviria.joyride.views.dialog.jrpopup.JRDialogDataModel;

import java.util.Map;

import app.domain.PopupType;
import app.popup.actions.PopupDialogFragment;
import app.quest.UserManager;

public class ShowJoinBonusTask implements Runnable {

    public final GuestInviteController controller;
    public final JRDialogDataModel dialogModel;
    /**
     * The user whose picture is drawn first; the controller passes the show host here.
     */
    public final ExtendedUserModel guest;
    public final int keyCost;
    public final long gameShowId;
    public final Map params;

    public ShowJoinBonusTask(GuestInviteController controller,
                             JRDialogDataModel dataModel,
                             ExtendedUserModel showHost,
                             int keyCostUser, long showId,
                             Map params) {
        this.controller = controller;
        this.dialogModel = dataModel;
        this.guest = showHost;
        this.keyCost = keyCostUser;
        this.gameShowId = showId;
        this.params = params;
    }

    @Override
    public void run() {
        controller.dialog = PopupDialogFragment.newInstance(dialogModel);
        controller.dialog.cancelOnTouchOutside = false;
        controller.dialog.cancelButtonText = "No Thanks";
        GetConnectedView contentView = new GetConnectedView(controller.activityRef.get());
        // The host's picture comes first, then the signed-in user's own profile image.
        contentView.loadImages(guest.getProfileUrl(),
                UserManager.getInstance().getUserModel().getProfileImage(true));
        controller.dialog.topView = contentView;
        JoinBonusButton joinButton = new JoinBonusButton(controller.activityRef.get());
        joinButton.showKeyCount(keyCost);
        joinButton.applyPinkStyle();
        joinButton.applyToButton(button -> {
            button.setOnClickListener(view -> {
                // The balance is read at click time and the cost is re-read from config: with 2
                // keys and a cost of 3 the purchase flow starts, while with 3 keys the join goes
                // through.
                if(UserManager.getInstance().getUserModel().getKeyCount() <
                        controller.getGuestConfig().getKeyCostUser()) {
                    AppManager.getInstance().getDiscoveryHelper().startPurchaseFlow(gameShowId,
                            "insufficient_keys_join_as_guest ");
                } else {
                    if (controller.delegate != null) {
                        // The delegate receives the stored keyCost, which the controller took from
                        // the same config value.
                        controller.delegate.onGuestAccepted(keyCost);
                    }
                    controller.dialog.dismissIfShowing();
                    controller.trackButtonClick(PopupType.CommunityGuestAccept.getName(),
                            "join_with_keys", params);
                }
            });
        });
        // Wrap-content size, centred in the popup's content area.
        joinButton.setLayoutParams(
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        Gravity.CENTER));
        controller.dialog.contentView = joinButton;
        controller.dialog.showDialog(controller.activityRef.get().getSupportFragmentManager(),
                PopupType.CommunityGuestAccept, params);
    }
}
