/*
 * Declares four call action constants that carry no data or behaviour.
 */
package app.chat.livegroup.state;

public enum CallAction {
    START_CALL,
    JOIN_CALL,
    END_CALL,
    ON_CALL_REQUEST,
}
