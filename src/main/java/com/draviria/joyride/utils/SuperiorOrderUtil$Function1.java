package com.draviria.joyride.utils;

/**
 * Consumer of one value that returns nothing.
 */
public interface SuperiorOrderUtil$Function1<T> {
    void operate(T t);
}
