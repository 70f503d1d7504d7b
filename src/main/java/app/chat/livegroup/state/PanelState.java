/*
 * Declares the two panel states, EXPANDED and COLLAPSED, as plain constants.
 */
package app.chat.livegroup.state;

public enum PanelState {
    EXPANDED,
    COLLAPSED
}
