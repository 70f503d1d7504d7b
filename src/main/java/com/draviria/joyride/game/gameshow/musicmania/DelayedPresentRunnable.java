package com.draviria.joyride.game.gameshow.musicmania;

/**
 * Delayed step of DelayedPresentTask. It runs on the view's handler looper once delayMs has
 * passed.
 */
public class DelayedPresentRunnable implements Runnable {
    public final DelayedPresentTask parent;

    /**
     * Constructor for DelayedPresentRunnable.
     *
     * @param parent The parent DelayedPresentTask.
     */
    public DelayedPresentRunnable(DelayedPresentTask parent) {
        this.parent = parent;
    }

    /**
     * Shows the options of the parent task once its delay has passed.
     */
    @Override
    public void run() {
        MusicManiaQuestionView musicManiaQuestionView = parent.view;
        // Reads the view's handler at run time, not when the task was posted.
        musicManiaQuestionView.showOptions(this.parent.timestamp, this.parent.optionIndex, this.parent.content, this.parent.animate, musicManiaQuestionView.handler, this.parent.countdownSeconds, this.parent.resume, this.parent.keepFreeze, this.parent.extra);
    }
}
