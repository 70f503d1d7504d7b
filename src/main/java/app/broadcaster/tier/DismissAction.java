/*
 * Zero-argument callback that logs a Dismiss click for a tier popup through
 * TierPopup.trackButtonClick, using the tier details captured at construction.
 */
package app.broadcaster.tier;

import com.draviria.joyride.broadcaster.model.UserBroadcasterTierDetails;

import kotlin.jvm.functions.Function0;

public final class DismissAction extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements Function0<kotlin.Unit> {
    public final TierPopup tierPopup;
    public final UserBroadcasterTierDetails details;

    public DismissAction(TierPopup tierPopup, UserBroadcasterTierDetails userBroadcasterTierDetails) {
        // Arity 0 for the Kotlin Lambda base, matching Function0.
        super(0);
        this.tierPopup = tierPopup;
        this.details = userBroadcasterTierDetails;
    }

    @Override
    public kotlin.Unit invoke() {
        TierPopup.trackButtonClick(this.tierPopup, this.details, "Dismiss");
        return kotlin.Unit.INSTANCE;
    }
}
