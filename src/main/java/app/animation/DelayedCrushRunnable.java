/*
 * Wraps one delayed call that starts the freeze countdown at a stored index on the owning screen's
 * crush view.
 */
package app.animation;

public class DelayedCrushRunnable implements Runnable {
    public final TriviaCrushQuestionScreen owner;
    public final int index;

    public DelayedCrushRunnable(TriviaCrushQuestionScreen owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void run() {
        this.owner.triviaCrushView.startFreezeCountdown(this.index);
    }
}
