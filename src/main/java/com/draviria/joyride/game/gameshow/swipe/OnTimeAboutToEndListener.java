/*
 * Declares a single callback for the moment a timer is about to run out.
 */
package com.draviria.joyride.game.gameshow.swipe;

public interface OnTimeAboutToEndListener {
    void onTimeAboutToEnd();
}
