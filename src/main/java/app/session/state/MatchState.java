/*
 * Names the four states a MatchSession can hold; NOT_STARTED is the initial one.
 */
package app.session.state;

public enum MatchState {
    NOT_STARTED,
    READY_TO_JOIN,
    JOINED,
    EXIT_CALL
}
