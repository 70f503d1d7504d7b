/*
 * Request outcomes that RequestItem.getRequestState derives from its state string, with unknown
 * strings giving REQUEST_REJECTED.
 */
package app.gardalix.state;

public enum RequestState {
    REQUEST_PENDING,
    REQUEST_ACCEPTED,
    REQUEST_REJECTED
}
