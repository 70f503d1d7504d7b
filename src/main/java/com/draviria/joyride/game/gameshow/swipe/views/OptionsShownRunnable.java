/*
 * Reports the parent's animation type and active flag to the owning SwipeQuestionView once the
 * options delay has elapsed.
 */
package com.draviria.joyride.game.gameshow.swipe.views;

public class OptionsShownRunnable implements Runnable {
    public final OptionShowRunnable parent;

    public OptionsShownRunnable(OptionShowRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.owner.notifyOptionsShown(this.parent.animationType, this.parent.isActive);
    }
}
