/*
 * Primary-button action of TierDetailsPopup. It records the click with the popup title and primary
 * button text, opens the launchpad upload dialog with the CreateShow entry point when launchpad is
 * enabled and its manager exists, then dismisses the owner's dialog and posts
 * SettingsFragmentClosed on the default EventBus.
 */
package app.createshow;

import app.adjust.request.Notification.SettingsFragmentClosed;
import app.launchpad.LaunchPadModel;
import app.popup.actions.PopupDialogFragment;
import app.profile.dialog.EntryPoint;
import app.util.Utils;

import com.draviria.joyride.broadcaster.model.UpdateGIFDataModel;
import com.draviria.joyride.broadcaster.model.UserBroadcasterTierDetails;
import com.draviria.joyride.views.dialog.jrpopup.JRAction;

import kotlin.jvm.internal.Intrinsics;

public final class CreateShowPopupAction implements JRAction {
    public final TierDetailsPopup owner;
    public final UpdateGIFDataModel popupModel;
    public final UserBroadcasterTierDetails tierDetails;

    @Override
    public final void apply() {
        owner.trackButtonClick(popupModel.getTitle(), popupModel.getPrimaryButtonText(), tierDetails);
        if (LaunchPadModel.isLaunchPadEnabled() && Utils.getLaunchPadManager("LaunchpadViewModel.getInstance()") != null) {
            Utils.getLaunchPadManager("LaunchpadViewModel.getInstance()").showUploadDialog(EntryPoint.CreateShow);
        }
        PopupDialogFragment popupDialog = owner.jrPopupDialog;
        if (popupDialog != null) {
            popupDialog.dismissIfShowing();
            org.greenrobot.eventbus.EventBus.getDefault().post(new SettingsFragmentClosed());
            return;
        }
        // Reached only when the owner's jrPopupDialog was never set, in which case nothing is
        // dismissed or posted.
        Intrinsics.throwUninitializedPropertyAccessException("jrPopupDialog");
        throw null;
    }

    public CreateShowPopupAction(TierDetailsPopup owner, UpdateGIFDataModel popupModel, UserBroadcasterTierDetails tierDetails) {
        this.owner = owner;
        this.popupModel = popupModel;
        this.tierDetails = tierDetails;
    }
}
