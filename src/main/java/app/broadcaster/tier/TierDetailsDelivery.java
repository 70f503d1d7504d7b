/*
 * Wraps a tier-details listener and its response as a Runnable; running it invokes that listener's
 * callback with the response. It is posted to the main handler on success.
 */
package app.broadcaster.tier;

import com.draviria.joyride.broadcaster.model.UserBroadcasterTierDetails;

public final class TierDetailsDelivery implements Runnable {
    public final TierDetailsListener listener;
    public final UserBroadcasterTierDetails details;

    public TierDetailsDelivery(TierDetailsListener tierDetailsListener, UserBroadcasterTierDetails userBroadcasterTierDetails) {
        this.listener = tierDetailsListener;
        this.details = userBroadcasterTierDetails;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.listener.callback.invoke(this.details);
    }
}
