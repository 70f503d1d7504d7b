/*
 * Display and interaction states that a swipe view can be in.
 */
package app.gameshow.swipe.view;

public enum SwipeViewState {
    HIDDEN, IDLE, DISABLED_IDLE, DRAGGING, LOCKED_RIGHT, LOCKED_LEFT, RESULTS_CORRECT, RESULTS_INCORRECT
}
