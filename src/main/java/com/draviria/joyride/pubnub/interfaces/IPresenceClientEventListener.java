/*
 * Extends the session listener, so one implementation gets the session callbacks as well as the
 * global chat group, game show, friend and here-now callbacks, which carry per-channel data and a
 * count.
 */
package com.draviria.joyride.pubnub.interfaces;

import com.pubnub.api.models.consumer.presence.PNHereNowChannelData;

import java.util.Map;

public interface IPresenceClientEventListener extends ISessionPresenceClientEventListener {
    void addFriendsCallback();

    void globalChatGroupHereNowCallback(Map<String, PNHereNowChannelData> map, int i);

    void hereNowCallback(Map<String, PNHereNowChannelData> map, int i);

    void onPresenceEventReceivedOnGameShow(String str, String str2, String str3, long j, int i, Map<String, Object> map);

    void onPresenceEventReceivedOnGlobalChatGroup(String str, String str2, String str3, long j, int i, Map<String, Object> map);
}
