/*
 * Base contract for list items: an integer view type and a text-query match test.
 */
package com.draviria.joyride.gardalix.interfaces;

public interface GardaLixType {
    int getType();
    boolean matches(String query);
}
