/*
 * Two plain shape constants with no fields or behaviour of their own.
 */
package com.draviria.joyride.diff.local.enums;

public enum Shape {
   RECTANGLE,
   CIRCLE;
}
