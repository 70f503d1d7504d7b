// Stand-in for the PubNub Java SDK 4.x (real-time messaging host, not rebuilt here): the operation a status reports on.
package com.pubnub.api.enums;

public enum PNOperationType {
    PNSubscribeOperation, PNUnsubscribeOperation, PNHeartbeatOperation, PNPublishOperation, PNHereNowOperation,
    PNGetState, PNSetStateOperation, PNTimeOperation, PNAddChannelsToGroupOperation,
    PNRemoveChannelsFromGroupOperation, PNChannelsForGroupOperation, PNRemoveGroupOperation
}
