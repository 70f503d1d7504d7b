// Stand-in for the PubNub Java SDK 4.x (real-time messaging host, not rebuilt here): details of a failed request.
package com.pubnub.api.models.consumer;

public class PNErrorData {

    private final String information;
    private final Exception throwable;

    public PNErrorData(String information, Exception throwable) {
        this.information = information;
        this.throwable = throwable;
    }

    public String getInformation() {
        return information;
    }

    public Exception getThrowable() {
        return throwable;
    }

    @Override
    public String toString() {
        return "PNErrorData(" + information + ")";
    }
}
