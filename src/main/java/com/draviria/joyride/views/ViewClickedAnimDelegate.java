package com.draviria.joyride.views;

/**
 * Called once a touched view's press animation has finished.
 */
public interface ViewClickedAnimDelegate {
    void onClick();
}
