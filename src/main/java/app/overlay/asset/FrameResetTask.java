/*
 * Runnable scheduled by the call-counted frame methods after a cycle's delay; it clears
 * delayActive on the shared frame state.
 */
package app.overlay.asset;

public class FrameResetTask implements Runnable {

    public final AnimationFrameState frameState;

    public FrameResetTask(AnimationFrameState frameState) {
        this.frameState = frameState;
    }

    @Override
    public void run() {
        frameState.delayActive = false;
    }
}
