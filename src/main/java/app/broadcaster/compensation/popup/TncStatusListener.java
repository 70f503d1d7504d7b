/*
 * Handles the reply to a terms-status update. On success, the sent status is copied into the
 * cached user's broadcaster details, which needsTncAcceptance reads. A wallet-updated event is
 * then posted on the default EventBus. A failure is ignored.
 */
package app.broadcaster.compensation.popup;

import app.adjust.request.Notification;
import app.quest.UserManager;

import com.draviria.joyride.models.user.BroadcasterDetail;
import com.draviria.joyride.models.user.UserModel;
import com.draviria.joyride.network.interfaces.IResponseListener;

import kotlin.jvm.internal.Intrinsics;

public final class TncStatusListener implements IResponseListener<Void> {
    public final String tncStatus;

    public void success(Void response) {
        UserModel userModel = UserManager.getInstance().getUserModel();
        if (userModel != null) {
            BroadcasterDetail broadcasterDetail = userModel.getUserBroadcasterDetail();
            // Broadcaster details must exist or this check throws. A null user skips the update
            // but still posts the event.
            Intrinsics.checkExpressionValueIsNotNull((Object) broadcasterDetail, "userModel.userBroadcasterDetail");
            broadcasterDetail.setTncStatus(tncStatus);
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(new Notification.RemoteWalletUpdated());

    }

    public void failure(Throwable throwable, String message) {
    }

    public TncStatusListener(String tncStatus) {
        super();
        this.tncStatus = tncStatus;
    }
}
