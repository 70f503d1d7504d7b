/*
 * Runnable scheduled by the timed frame methods after a cycle's delay; it clears delayActive on
 * the shared AnimationFrameState.
 */
package app.overlay.asset;

public class DelayResetTask implements Runnable {
    public final AnimationFrameState frameState;


    public DelayResetTask(AnimationFrameState frameState) {
        this.frameState = frameState;
    }

    @Override
    public void run() {
        frameState.delayActive = false;
    }
}
