/*
 * Receives the network result for broadcaster tier details and drives TierPopupController with it.
 * On success it updates the current user's broadcaster detail, stores the details on the
 * controller, rebuilds pendingPopups from the tier value and posts NotifyRunnable to the main
 * thread. On failure it only posts a main-thread call that reports the controller as not visible.
 * Both visibility-callback calls go through ThreadManager's main executor handler.
 */
package app.broadcaster.tier;

import androidx.core.util.Consumer;

import app.concurrent.MainThreadExecutor;
import app.concurrent.ThreadManager;
import app.quest.UserManager;

import com.draviria.joyride.broadcaster.model.UserBroadcasterTierDetails;
import com.draviria.joyride.broadcaster.model.UserTierDetails;
import com.draviria.joyride.models.user.UserModel;
import com.draviria.joyride.network.interfaces.IResponseListener;

public final class TierUpdateListener implements IResponseListener {
    public final TierPopupController controller;

    public TierUpdateListener(TierPopupController tierPopupController) {
        this.controller = tierPopupController;
    }

    @Override
    public void failure(Throwable throwable, String error) {
        MainThreadExecutor mainExecutor = ThreadManager.getInstance().mainExecutor;
        // Posted rather than called directly so that the callback runs on the main thread's
        // handler.
        mainExecutor.handler.post(new Runnable() {
            @Override
            public final void run() {
                Consumer<Boolean> consumer = TierUpdateListener.this.controller.visibilityCallback;
                if (consumer != null) {
                    consumer.accept(false);
                }
            }
        });
        String.valueOf(throwable);
    }

    @Override
    public void success(Object response) {
        // The response is cast without a type check; a null response is passed on as null tier
        // details.
        UserBroadcasterTierDetails userBroadcasterTierDetails = (UserBroadcasterTierDetails) response;
        UserModel user = UserManager.getInstance().getUserModel();
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(user, "user");
        // The user must be non-null or the intrinsic throws; the broadcaster detail is updated
        // even when the response carried no tier details.
        user.getUserBroadcasterDetail().updateDetailFromBroadcasterUserDetailServerCall(userBroadcasterTierDetails != null ? userBroadcasterTierDetails.getUserTierDetails() : null);
        TierPopupController tierPopupController = this.controller;
        tierPopupController.tierDetails = userBroadcasterTierDetails;
        // Cleared before refilling, so a repeated success does not keep popups from an earlier
        // response.
        tierPopupController.pendingPopups.clear();
        TierPopupController tierPopupController2 = this.controller;
        UserBroadcasterTierDetails userBroadcasterTierDetails2 = tierPopupController2.tierDetails;
        if (userBroadcasterTierDetails2 != null) {
            UserTierDetails userTierDetails = userBroadcasterTierDetails2.getUserTierDetails();
            if (userTierDetails != null) {
                // Queue the popups that belong to the user's current tier
                int currentTierValue = userTierDetails.getCurrentTierValue();
                // Worked cases: tier 0 queues only userTierDetailPopupId; tier 50 runs queuePopups
                // and then appends that id last; tier 100 runs only queuePopups; any other value,
                // e.g. 25, leaves the list empty.
                if (currentTierValue != 0) {
                    if (currentTierValue != 50) {
                        if (currentTierValue == 100) {
                            tierPopupController2.queuePopups();
                        }
                    } else {
                        tierPopupController2.queuePopups();
                        tierPopupController2.pendingPopups.add(Integer.valueOf(tierPopupController2.userTierDetailPopupId));
                    }
                } else {
                    tierPopupController2.pendingPopups.add(Integer.valueOf(tierPopupController2.userTierDetailPopupId));
                }
            }
        }
        MainThreadExecutor mainExecutor = ThreadManager.getInstance().mainExecutor;
        // NotifyRunnable is posted even when nothing was queued, and only after the controller
        // state above is set.
        mainExecutor.handler.post(new NotifyRunnable(this));
    }
}
