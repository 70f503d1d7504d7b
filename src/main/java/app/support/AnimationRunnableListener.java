/*
 * Runs plain Runnables when a view Animation starts and when it ends, and runs nothing on repeat.
 * Either Runnable may be null, which skips that event, so one instance can serve start-only or
 * end-only uses.
 */
package app.support;

import android.view.animation.Animation;

public final class AnimationRunnableListener implements Animation.AnimationListener {
    public final Runnable onStart;
    public final Runnable onEnd;


    public AnimationRunnableListener(Runnable onStart, Runnable onEnd) {
        this.onStart = onStart;
        this.onEnd = onEnd;
    }
    @Override
    public void onAnimationStart(Animation animation) {
        if (onStart != null)
            onStart.run();
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (onEnd != null)
            onEnd.run();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
