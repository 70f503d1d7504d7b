/*
 * Runs the next capture step by re-entering FrameCapture.captureFrames with the listener's saved
 * state and one fewer remaining frame.
 */
package app.session2;

/**
 * Task used for capturing the next frame.
 */
public class NextFrameTask implements Runnable {
    public final FrameCaptureListener listener;

    public NextFrameTask(final FrameCaptureListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // The decrement here moves the chain toward the frameCount <= 0 branch, which fires the
        // completion callback.
        FrameCapture.captureFrames(
                this.listener.frames,
                this.listener.remainingFrames - 1,
                this.listener.delaySeconds,
                this.listener.flashFrequency,
                this.listener.currentFlash,
                this.listener.callback);
    }
}
