package com.draviria.joyride.utils;

/**
 * Consumer of one value that returns nothing.
 */
public interface VoidFunction<T> {
    void operate(T t);
}
