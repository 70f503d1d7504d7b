/*
 * Four event categories; ordinals follow declaration order, with FEATURED last.
 */
package app.battle.model;

public enum EventCategory {
    NORMAL,
    HIGH,
    UNKNOWN,
    FEATURED;

}
