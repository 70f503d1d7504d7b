package com.draviria.joyride.crop.internal;

/**
 * Scales the cropped image.
 */
public interface ScaleAnimator {

    /** Multiplies the current scale by the given factor at once. */
    void scale(float velocity);

    /** Brings the scale back into its allowed range. */
    void adjust();
}
