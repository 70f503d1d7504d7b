/*
 * Single-method predicate that tests a T and returns true or false.
 */
package com.draviria.joyride.utils;

public interface BooleanFunction<T> {
    boolean operate(T t);
}
