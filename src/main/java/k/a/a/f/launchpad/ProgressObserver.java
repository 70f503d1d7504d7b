/*
 * Sends a loading flag into a LaunchpadShowsFragment: true calls the fragment's static showLoader
 * and false calls hideLoader.
 */
package k.a.a.f.launchpad;

import androidx.core.util.Consumer;

import kotlin.jvm.internal.Intrinsics;

public final class ProgressObserver<T> implements Consumer<Boolean> {
    public final LaunchpadShowsFragment fragment;

    public ProgressObserver(LaunchpadShowsFragment launchpadShowsFragment) {
        this.fragment = launchpadShowsFragment;
    }

    @Override
    public void accept(Boolean shouldShowProgressBar) {
        // A null flag fails this check before the Boolean is unboxed.
        Intrinsics.checkExpressionValueIsNotNull((Object) shouldShowProgressBar, "shouldShowProgressBar");
        if (shouldShowProgressBar.booleanValue()) {
          LaunchpadShowsFragment.showLoader(this.fragment);
        } else {
          LaunchpadShowsFragment.hideLoader(this.fragment);
        }
    }
}
