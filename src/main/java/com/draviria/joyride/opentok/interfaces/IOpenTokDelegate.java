package com.draviria.joyride.opentok.interfaces;

import android.view.View;

import com.draviria.joyride.opentok.model.SessionData;
import com.draviria.joyride.views.IParticipantCellView;
import com.opentok.android.Connection;
import com.opentok.android.PublisherKit;
import com.opentok.android.Session;
import com.opentok.android.Stream;
import com.opentok.android.Subscriber;
import com.opentok.android.SubscriberKit;

import java.util.Map;

import app.opentok.OpenTokParticipant;

public interface IOpenTokDelegate {
    void onSessionConnected(Session session);

    /**
     * Two adjacent booleans: retryConnection and disconnectSession are easy to swap at call sites.
     */
    void onSessionDisconnected(SessionData sessionData, Session session, boolean retryConnection, boolean disconnectSession);

    /**
     * Takes a primitive long, so callers holding a Long unbox it and a null throws.
     */
    OpenTokParticipant getParticipantForUserId(long userId);

    void participantVideoDisabled(Map<String, SubscriberKit> subscriberMap, SubscriberKit subscriberKit);

    void participantVideoEnabled(Map<String, SubscriberKit> subscriberMap, SubscriberKit subscriberKit);

    void onSubscriberStreamingChange(SubscriberKit subscriberKit, Session session, Connection connection, boolean audio, boolean video);

    void onSubscriberSubscribed(Subscriber subscriber, Stream streamId);

    void participantDidConnect(Session session, Connection connection);

    void participantDidDisconnect(Session session, Connection connection);

    void resetPreviousSessionConnection();

    void onFailure(long userId, Session session, boolean cleanup);

    void didConnectToRoom(PublisherKit publisherKit);

    void clearPublisherView();

    /**
     * Returns a Map keyed by Long user id, not an array or list.
     */
    Map<Long, IParticipantCellView> getCurrentActivePlayersArray();

    void onPublisherStreamingStart(View streamView);
}
