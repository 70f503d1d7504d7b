/*
 * Receives message maps with a user id and time token, through one callback each for general,
 * global-channel and session-channel messages.
 */
package com.draviria.joyride.pubnub.interfaces;

import java.util.Map;

public interface IPMessageListener {
    void onMessageReceived(Map<String, Object> map, String userId, long timeToken);

    void onMessageReceivedOnGlobalChannel(Map<String, Object> map, String userId, long timeToken);

    void onMessageReceivedOnSessionChannel(Map<String, Object> map, String userId, long timeToken);
}
