package app.broadcaster.tier;

import app.battle.analytics.JoyrideUtils;
import kotlin.jvm.functions.Function1;

/**
 * Fetches the user's broadcaster tier details for the tier programme screen. The callback gets
 * the details, or null on failure, on the main thread (see TierDetailsListener).
 */
public final class TierInfoRepository {

    public final void fetchTierDetails(Function1 callback) {
        JoyrideUtils.fetchBroadcasterTier(new TierDetailsListener(callback));
    }
}
