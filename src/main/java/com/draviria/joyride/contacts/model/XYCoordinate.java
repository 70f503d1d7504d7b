/*
 * Holds a mutable pair of float x and y values.
 */
package com.draviria.joyride.contacts.model;

public class XYCoordinate {

    public float x;
    public float y;
}
