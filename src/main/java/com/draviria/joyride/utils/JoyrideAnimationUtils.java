package com.draviria.joyride.utils;

import android.view.View;

/**
 * Callbacks of the app's view animations.
 */
public final class JoyrideAnimationUtils {

    /**
     * Completion callback for an animation that needs no view reference.
     */
    public interface AnimationListener {
        void onAnimationEnd();
    }

    /**
     * Completion callback that receives the view whose animation ended.
     */
    public interface AnimationListenerWithView {
        void onAnimationEnd(View view);
    }
}
