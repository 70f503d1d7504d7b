/*
 * Scoring kinds copied from game config into each PlaygroundGame that GameService builds.
 */
package com.draviria.joyride.diff.local.enums;

public enum ScoringType {
   TIMER,
   SCORE;
}
