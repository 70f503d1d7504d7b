/*
 * Handles the tier-details network response by recording the user tier details on the current
 * user's model and then passing the response to the callback. Both outcomes post to
 * ThreadManager's main handler, so the callback runs there; on failure it receives null. On
 * success, TierDetailsDelivery carries the result and reads this listener's callback field.
 */
package app.broadcaster.tier;

import com.draviria.joyride.broadcaster.model.UserBroadcasterTierDetails;
import com.draviria.joyride.models.user.UserModel;
import com.draviria.joyride.network.interfaces.IResponseListener;

import app.concurrent.ThreadManager;
import app.quest.UserManager;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public final class TierDetailsListener implements IResponseListener {

    public final Function1 callback;

    public TierDetailsListener(Function1 function1) {
        this.callback = function1;
    }

    // On failure the callback receives null on the main thread
    @Override
    public void failure(Throwable throwable, String error) {
        String.valueOf(throwable);
        ThreadManager.getInstance().mainExecutor.handler.post((Runnable) new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                TierDetailsListener.this.callback.invoke(null);
            }
        });
    }

    // Updates the current user's tier details, then hands the result to the callback on the main thread
    @Override
    public void success(Object response) {
        UserBroadcasterTierDetails userBroadcasterTierDetails = (UserBroadcasterTierDetails) response;
        UserModel userModel = UserManager.getInstance().getUserModel();
        // Throws when there is no current user model, so nothing is posted to the callback in that
        // case.
        Intrinsics.checkExpressionValueIsNotNull((Object) userModel, "user");
        // The model is updated on the calling thread before the post, so the callback sees the
        // updated user model.
        userModel.getUserBroadcasterDetail().updateDetailFromBroadcasterUserDetailServerCall(userBroadcasterTierDetails != null ? userBroadcasterTierDetails.getUserTierDetails() : null);
        ThreadManager.getInstance().mainExecutor.handler.post((Runnable) new TierDetailsDelivery(this, userBroadcasterTierDetails));
    }
}
