package com.draviria.joyride.crop.internal;

/**
 * Moves the cropped image along one axis.
 */
public interface MoveAnimator {

    /** Shifts the image by the given pixel delta at once. */
    void move(float velocity);

    /** Lets the image glide on with the given velocity. */
    void fling(float velocity);

    /** Brings the image back so it covers the crop frame again. */
    void adjust();
}
