// Stand-in for the PubNub Java SDK 4.x (real-time messaging host, not rebuilt here): the kind of a status.
package com.pubnub.api.enums;

public enum PNStatusCategory {
    PNAcknowledgmentCategory, PNConnectedCategory, PNReconnectedCategory, PNDisconnectedCategory,
    PNUnexpectedDisconnectCategory, PNAccessDeniedCategory, PNTimeoutCategory, PNNetworkIssuesCategory,
    PNBadRequestCategory
}
