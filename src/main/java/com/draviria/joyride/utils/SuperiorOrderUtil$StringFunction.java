package com.draviria.joyride.utils;

/**
 * Maps one value to a String.
 */
public interface SuperiorOrderUtil$StringFunction<T> {
    String operate(T t);
}
