/*
 * Reports a swipe choice as a boolean, and SwipeQuestionFlowView maps true to 1 and false to 0.
 */
package com.draviria.joyride.game.gameshow.swipe.views;

public interface SwipeViewSelectionCallBack {
    void onSelected(boolean value);
}
