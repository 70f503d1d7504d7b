/*
 * A two-valued switch: disabled or enabled.
 */
package app.call.state;

public enum ToggleState {
    Disabled,
    Enabled,
}
