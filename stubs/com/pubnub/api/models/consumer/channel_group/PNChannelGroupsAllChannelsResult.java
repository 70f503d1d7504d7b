// Stand-in for the PubNub Java SDK 4.x (real-time messaging host, not rebuilt here): the channels of a channel group.
package com.pubnub.api.models.consumer.channel_group;

import java.util.List;

public class PNChannelGroupsAllChannelsResult {

    private final List<String> channels;

    public PNChannelGroupsAllChannelsResult(List<String> channels) {
        this.channels = channels;
    }

    public List<String> getChannels() {
        return channels;
    }
}
