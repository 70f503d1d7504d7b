/*
 * Single-method mapping from a T to a String.
 */
package com.draviria.joyride.utils;

public interface StringFunction<T> {
    String operate(T t);
}
