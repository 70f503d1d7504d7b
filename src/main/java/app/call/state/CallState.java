/*
 * The three connection phases a call can be in.
 */
package app.call.state;

public enum CallState {
    CallStateConnecting, CallStateConnected, CallStateDisconnected
}
