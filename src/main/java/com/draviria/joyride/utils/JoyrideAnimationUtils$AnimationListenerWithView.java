package com.draviria.joyride.utils;

import android.view.View;

/**
 * Completion callback that receives the view whose animation ended.
 */
public interface JoyrideAnimationUtils$AnimationListenerWithView {
    void onAnimationEnd(View view);
}
