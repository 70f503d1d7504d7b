/*
 * Narrow listener with only session callbacks: per-channel here-now data for a named session, and
 * presence events that carry a SessionStateModel.
 */
package com.draviria.joyride.pubnub.interfaces;

import com.draviria.joyride.models.SessionStateModel;
import com.pubnub.api.models.consumer.presence.PNHereNowChannelData;

import java.util.Map;

public interface ISessionPresenceClientEventListener {
    void hereNowCallbackForSession(String str, Map<String, PNHereNowChannelData> map, int i);

    void onPresenceEventReceived(String str, String str2, SessionStateModel sessionStateModel);
}
