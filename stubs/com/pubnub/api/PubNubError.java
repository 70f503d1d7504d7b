// Stand-in for the PubNub Java SDK 4.x (real-time messaging host, not rebuilt here): an error code with its message.
package com.pubnub.api;

public class PubNubError {

    public static class Builder {
        private int errorCode;
        private String message;

        public Builder errorCode(int errorCode) {
            this.errorCode = errorCode;
            return this;
        }

        public Builder message(String message) {
            this.message = message;
            return this;
        }

        public PubNubError build() {
            return new PubNubError(errorCode, message);
        }
    }

    private final int errorCode;
    private final String message;

    PubNubError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public static Builder builder() {
        return new Builder();
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "PubNubError(" + errorCode + ", " + message + ")";
    }
}
