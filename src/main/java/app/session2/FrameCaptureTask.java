/*
 * Starts a capture run and derives the flash interval from the frame count.
 */
package app.session2;

import com.draviria.joyride.social.screenshot.ScreenshotCaptureHandler;

import java.util.List;

/**
 * Task used to start capturing a frame.
 */
public final class FrameCaptureTask implements Runnable {
    public final int divisor;
    public final int frameCount;
    public final List frames;
    public final float delaySeconds;
    public final ScreenshotCaptureHandler.ScreenshotCaptureCompleteCallback callback;

    public FrameCaptureTask(final int divisor,
                            final int frameCount,
                            final List frames,
                            final float delaySeconds,
                            final ScreenshotCaptureHandler.ScreenshotCaptureCompleteCallback callback) {
        this.divisor = divisor;
        this.frameCount = frameCount;
        this.frames = frames;
        this.delaySeconds = delaySeconds;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Uses integer division: frameCount 6 and divisor 2 give 3, while a divisor of 0 gives 0,
        // which turns flashes off instead of dividing by zero.
        final int flashFrequency = this.divisor != 0 ? this.frameCount / this.divisor : 0;
        // Passing frameCount - 1 with a full countdown means frameCount 6 takes five pictures, and
        // a flash is posted just before the fourth.
        FrameCapture.captureFrames(this.frames, this.frameCount - 1, this.delaySeconds, flashFrequency,
                flashFrequency, this.callback);
    }
}
