package com.draviria.joyride.models.utils;

/**
 * Where the watermark is drawn on a recorded frame, parsed from the audition watermark config.
 */
public class WaterMarkCoordinate {

    public float x;
    public float y;

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
