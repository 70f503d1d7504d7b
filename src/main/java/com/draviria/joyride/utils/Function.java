/*
 * Single-method mapping from an R to an L; the result type is listed first.
 */
package com.draviria.joyride.utils;

public interface Function<L, R> {
    L operate(R r);
}
