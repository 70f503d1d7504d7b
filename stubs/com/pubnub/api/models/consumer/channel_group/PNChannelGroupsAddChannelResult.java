// Stand-in for the PubNub Java SDK 4.x (real-time messaging host, not rebuilt here): the (empty) result of a channel-group change.
package com.pubnub.api.models.consumer.channel_group;

public class PNChannelGroupsAddChannelResult {
}
