// Stand-in for the PubNub Java SDK 4.x (real-time messaging host, not rebuilt here): the occupants of one channel.
package com.pubnub.api.models.consumer.presence;

import java.util.List;

public class PNHereNowChannelData {

    private final String channelName;
    private final int occupancy;
    private final List<PNHereNowOccupantData> occupants;

    public PNHereNowChannelData(String channelName, int occupancy, List<PNHereNowOccupantData> occupants) {
        this.channelName = channelName;
        this.occupancy = occupancy;
        this.occupants = occupants;
    }

    public String getChannelName() {
        return channelName;
    }

    public int getOccupancy() {
        return occupancy;
    }

    public List<PNHereNowOccupantData> getOccupants() {
        return occupants;
    }
}
