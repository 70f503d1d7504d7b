package com.draviria.joyride.utils;

/**
 * One entry of a ranged-value list read from config JSON: {"min": .., "max": .., "value": ..}.
 * A negative min or max leaves that side of the range open.
 */
public class RangedValue {
    public float min;
    public float max;
    public float value;
}
