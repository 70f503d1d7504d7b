/*
 * Contract for a Lightstreamer messaging client: connect with a user id and LsConfiguration,
 * subscribe per game id, then send messages with optional acknowledgement, a ResultCallback and
 * extra headers. Incoming messages and subscription events are meant for the listener given
 * through setListener.
 */
package com.draviria.joyride.battle.lightstreamer;

import com.draviria.joyride.battle.listener.IBattleLSMessagingListener;
import com.lightstreamer.client.Subscription;

import java.util.Map;

import app.callback.ResultCallback;

public interface ILSMessagingClient {

    void connectToLightstreamer(String userId, LsConfiguration lsConfiguration);

    void subscribe(Subscription subscription, String pvpGameId);

    void setListener(IBattleLSMessagingListener listener);

    void unsubscribe(Subscription subscription);

    void sendMessageToServer(Map message, boolean waitForAcknowledgement, ResultCallback callback, Map<String,String> additionalHeaders);

    void onSubscription(String callType);

    void handleMessage(Map msg, boolean isConnected, String state);

}
