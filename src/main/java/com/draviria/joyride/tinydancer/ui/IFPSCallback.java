package com.draviria.joyride.tinydancer.ui;

/**
 * Receives calculated FPS values.
 */
public interface IFPSCallback {

    /**
     * Called with a time stamp and the FPS
     */
    void logFps(long timeMS, int fps);
}
