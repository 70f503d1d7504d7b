/*
 * Lists three toggle states: disabled, enabled and waiting.
 */
package app.onboarding2;

public enum ToggleState {
    DISABLED,
    ENABLED,
    WAITING
}
