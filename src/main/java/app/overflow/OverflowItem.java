/*
 * One overflow row, holding the action it performs and an optional animator played on its icon
 * before the click runs.
 */
package app.overflow;

import android.animation.Animator;

import kotlin.jvm.internal.Intrinsics;

public final class OverflowItem {
    public ProfileActionType action;

    public OverflowItem(ProfileActionType action, Animator animator) {
        if (action == null) {
            Intrinsics.checkNotNullParameter(null, "action");
        }
        this.action = action;
        this.animator = animator;
    }

    // Default-argument form: bit 2 of the mask drops the given animator
    public OverflowItem(ProfileActionType action, Animator animator, int defaultsMask) {
        // For example, a mask of 2 turns any given animator into null, and a mask of 0 keeps it.
        this(action, (defaultsMask & 2) != 0 ? null : animator);
    }

    public Animator animator;
}
