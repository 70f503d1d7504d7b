/*
 * Waits for a row's icon animation to end and then performs that row's click through
 * OverflowViewHolder, so the action runs after the animation rather than during it.
 */
package app.overflow;

import android.animation.Animator;

import kotlin.jvm.internal.Intrinsics;

public final class AnimatorEndListener implements Animator.AnimatorListener {
    public final ItemClickListener.ItemAnimationAction owner;

    /**
     * Each callback here only checks its argument, and Intrinsics throws an exception naming the
     * parameter when it is null.
     */
    @Override
    public void onAnimationCancel(Animator animation) {
        if (animation == null) {
            Intrinsics.checkNotNullParameter(null, "animation");
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (animation == null) {
            Intrinsics.checkNotNullParameter(null, "animation");
        }
        // The holder is reached through the owning action's listener, so the click goes to the
        // holder whose row started the animation.
        OverflowViewHolder.onItemClick(owner.listener.holder);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        if (animation == null) {
            Intrinsics.checkNotNullParameter(null, "animation");
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (animation == null) {
            Intrinsics.checkNotNullParameter(null, "animation");
        }
    }

    public AnimatorEndListener(app.overflow.ItemClickListener.ItemAnimationAction owner, OverflowItem item) {
        this.owner = owner;
    }

}
