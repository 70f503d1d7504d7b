/*
 * Two screen orientations, passed unchanged into each PlaygroundGame that GameService builds.
 */
package com.draviria.joyride.diff.local.enums;

public enum Orientation {
   LANDSCAPE,
   PORTRAIT;
}
