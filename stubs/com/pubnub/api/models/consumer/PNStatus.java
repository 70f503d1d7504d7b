// Stand-in for the PubNub Java SDK 4.x (real-time messaging host, not rebuilt here): the status of a request or of the subscription.
package com.pubnub.api.models.consumer;

import com.pubnub.api.enums.PNOperationType;
import com.pubnub.api.enums.PNStatusCategory;

import java.util.List;

public class PNStatus {

    private final PNStatusCategory category;
    private final PNOperationType operation;
    private final boolean error;
    private final int statusCode;
    private final PNErrorData errorData;
    private final List<String> affectedChannels;
    private final List<String> affectedChannelGroups;
    private final Runnable retry;

    public PNStatus(PNStatusCategory category, PNOperationType operation, boolean error, int statusCode,
                    PNErrorData errorData, List<String> affectedChannels, List<String> affectedChannelGroups,
                    Runnable retry) {
        this.category = category;
        this.operation = operation;
        this.error = error;
        this.statusCode = statusCode;
        this.errorData = errorData;
        this.affectedChannels = affectedChannels;
        this.affectedChannelGroups = affectedChannelGroups;
        this.retry = retry;
    }

    public PNStatusCategory getCategory() {
        return category;
    }

    public PNOperationType getOperation() {
        return operation;
    }

    public boolean isError() {
        return error;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public PNErrorData getErrorData() {
        return errorData;
    }

    public List<String> getAffectedChannels() {
        return affectedChannels;
    }

    public List<String> getAffectedChannelGroups() {
        return affectedChannelGroups;
    }

    /** Sends the request again. */
    public void retry() {
        if (retry != null) {
            retry.run();
        }
    }
}
