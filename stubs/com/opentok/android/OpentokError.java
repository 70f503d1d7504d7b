// Stand-in for the OpenTok Android SDK (video host, not rebuilt here): an error with its domain and code.
package com.opentok.android;

public class OpentokError {

    public enum Domain { SessionErrorDomain, PublisherErrorDomain, SubscriberErrorDomain }

    public enum ErrorCode {
        SessionConnectionLimitExceeded, SessionInvalidSignalType, SessionSignalDataTooLong, SessionSignalTypeTooLong,
        UnknownPublisherInstance, SessionIllegalState, SubscriberServerCannotFindStream, PublisherWebRTCError,
        PublisherInternalError, SessionInternalError
    }

    private final Domain domain;
    private final ErrorCode code;
    private final String message;

    public OpentokError(Domain domain, ErrorCode code, String message) {
        this.domain = domain;
        this.code = code;
        this.message = message;
    }

    public Domain getErrorDomain() {
        return domain;
    }

    public ErrorCode getErrorCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /** The exception behind the error, if any; errors raised here have none. */
    public Exception getException() {
        return null;
    }
}
