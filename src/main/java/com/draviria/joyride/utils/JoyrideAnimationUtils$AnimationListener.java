package com.draviria.joyride.utils;

/**
 * Completion callback for an animation that needs no view reference.
 */
public interface JoyrideAnimationUtils$AnimationListener {
    void onAnimationEnd();
}
