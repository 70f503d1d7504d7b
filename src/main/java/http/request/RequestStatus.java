/*
 * Coarse outcome labels for a request, from success to unclassified failure.
 */
package http.request;

public enum RequestStatus {
    SUCCESS,
    FAILURE,
    IO_EXCEPTION,
    SOMETHING_WENT_WRONG
}
