/*
 * Declares seven call status constants that carry no data or behaviour.
 */
package app.chat.livegroup.ui;

public enum CallStatus {
    NO_PERMISSION,
    INIT,
    CALL_IN_PROGRESS,
    END_CALL,
    NON_FRIEND,
    VIDEO,
    VOICE_ONLY_CALL
}
