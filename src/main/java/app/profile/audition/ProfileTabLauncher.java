/*
 * Shared no-argument callback used by ProfileDataUpdater for the profile view. When invoked, it
 * first deactivates LaunchPadModel if it is active. Then, only if the current activity is a
 * LaunchPadActivity, it opens that activity's upload dialog with the ProfileTab entry point.
 */
package app.profile.audition;

import android.app.Activity;

import com.draviria.joyride.launchpad.LaunchPadActivity;

import app.launchpad.LaunchPadModel;
import app.profile.dialog.EntryPoint;
import app.support.AppUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ProfileTabLauncher extends Lambda implements Function0 {
    public static final ProfileTabLauncher INSTANCE = new ProfileTabLauncher();

    public ProfileTabLauncher() {
        super(0);
    }

    @Override
    public final Object invoke() {
        if (LaunchPadModel.isActive()) {
            LaunchPadModel.deactivate();
        }
        // On any other activity, or a null one, the instanceof check fails, so only the
        // deactivation above takes effect.
        Activity currentActivity = AppUtils.getCurrentActivity();
        if (currentActivity instanceof LaunchPadActivity) {
            ((LaunchPadActivity) currentActivity).showUploadDialog(EntryPoint.ProfileTab);
        }
        return Unit.INSTANCE;
    }
}
