package app.session2;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

/**
 * Animation listener that removes the overlay after the animation completes, and sets the animating
 * flag back to false.
 */
public final class OverlayRemovalListener implements Animation.AnimationListener {
    public final ViewGroup container;
    public final View overlay;

    public OverlayRemovalListener(final ViewGroup container, final View overlay) {
        this.container = container;
        this.overlay = overlay;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.container.removeView(this.overlay);
        FrameCapture.animating = false;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
