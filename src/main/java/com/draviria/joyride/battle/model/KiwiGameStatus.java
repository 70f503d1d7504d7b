/*
 * Two states of a game: still being played, or finished.
 */
package com.draviria.joyride.battle.model;

public enum KiwiGameStatus {
    PLAYING,
    ENDED
}
