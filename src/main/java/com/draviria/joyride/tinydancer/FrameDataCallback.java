package com.draviria.joyride.tinydancer;

/**
 * Callback for per-frame timing data.
 */
public interface FrameDataCallback {

    /**
     * Called once per frame. Both timing arguments are in nanoseconds.
     */
    void doFrame(long frameTimeNanos, long frameIntervalNanos, int skippedFrames);
}
