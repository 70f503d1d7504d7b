/*
 * A one-argument Kotlin function that receives the loaded UserBroadcasterTierDetails for a
 * TierProgramDialog. Unless the dialog has requested dismissal, it hides the tier-info loader and
 * its overlay and then passes the details to bindTierDetails. It returns Unit in every case.
 */
package app.broadcaster.tier;

import android.view.View;
import android.widget.ProgressBar;

import com.draviria.joyride.broadcaster.model.UserBroadcasterTierDetails;

import kotlin.jvm.functions.Function1;

import app.ViewIds;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class TierDetailsCallback extends Lambda implements Function1 {
    public final TierProgramDialog owner;

    @Override
    public Object invoke(Object value) {
        // The argument must be a UserBroadcasterTierDetails, or the cast throws
        // ClassCastException.
        UserBroadcasterTierDetails details = (UserBroadcasterTierDetails) value;

        // Skipping the work once dismissal is requested keeps a late result from touching the
        // views of a closing dialog through requireView.
        if (!this.owner.dismissRequested) {
            ProgressBar loader = (ProgressBar) owner.requireView().findViewById(ViewIds.loader_tier_info);
            Intrinsics.checkExpressionValueIsNotNull(loader, "loader_tier_info");
            loader.setVisibility(View.GONE);

            View overlay = owner.requireView().findViewById(ViewIds.loader_overlay_tier_info);
            Intrinsics.checkExpressionValueIsNotNull(overlay, "loader_overlay_tier_info");
            overlay.setVisibility(View.GONE);

            // The loaders are hidden before binding, so the details appear without the overlay
            // covering them.
            this.owner.bindTierDetails(details);
        }

        return Unit.INSTANCE;
    }

    public TierDetailsCallback(TierProgramDialog owner) {
        super(1);
        this.owner = owner;
    }

}
