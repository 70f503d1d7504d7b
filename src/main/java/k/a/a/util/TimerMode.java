/*
 * Three timer modes, as plain constants without fields.
 */
package k.a.a.util;

public enum TimerMode {
    NONE,
    DURATION,
    ROUND;

    private TimerMode() {
    }
}
