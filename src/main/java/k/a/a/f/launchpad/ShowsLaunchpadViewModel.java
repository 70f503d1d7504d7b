/*
 * Cell delegate for the shows launchpad. Its rows are the sections the base delegate builds for
 * LaunchPadSection.LpShows, and the refresh flag is passed through unchanged.
 */
package k.a.a.f.launchpad;

import java.util.List;

import app.launchpad.BaseLaunchpadCellDelegate;
import app.launchpad.LaunchPadModel;
import k.a.a.f.launchpad.model.LaunchpadItemKey;
import app.launchpad2.LaunchPadSection;
import kotlin.jvm.internal.Intrinsics;

public final class ShowsLaunchpadViewModel extends BaseLaunchpadCellDelegate {
    public ShowsLaunchpadViewModel(LaunchPadModel launchpadViewmodel) {
        super(launchpadViewmodel);
        // The base constructor has already received the model, so a null model fails here only
        // after super ran.
        if (launchpadViewmodel == null) {
            Intrinsics.checkParameterIsNotNull(null, "launchpadViewmodel");
            throw null;
        }
    }

    @Override
    public List<LaunchpadItemKey> buildRows(boolean refresh) {
        return buildSections(refresh, LaunchPadSection.LpShows);
    }
}
