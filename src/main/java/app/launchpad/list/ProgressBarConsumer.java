/*
 * Maps a boolean to loader visibility on an LpFriendsFragment: true shows the loader and false
 * hides it, through the fragment's static helpers.
 */
package app.launchpad.list;

import androidx.core.util.Consumer;

import kotlin.jvm.internal.Intrinsics;

public final class ProgressBarConsumer<T> implements Consumer<Boolean> {

    public final LpFriendsFragment fragment;

    @Override
    public void accept(Boolean shouldShowProgressBar) {
        // A null value fails here with Kotlin's null-check exception instead of during unboxing.
        Intrinsics.checkExpressionValueIsNotNull(shouldShowProgressBar, "shouldShowProgressBar");
        if (shouldShowProgressBar) {
            LpFriendsFragment.showLoader(this.fragment);
        } else {
            LpFriendsFragment.hideLoader(this.fragment);
        }
    }

    public ProgressBarConsumer(LpFriendsFragment host) {
        this.fragment = host;
    }
}
