/*
 * Contract for sending Map messages to a user id, to the other participant, or to a given
 * Connection within a Session, each send taking a ResultCallback and returning a boolean. It also
 * sets and clears an IOpenTokMessagingListener and accepts incoming message data.
 */
package com.draviria.joyride;

import com.draviria.joyride.components.IOpenTokMessagingListener;
import com.opentok.android.Connection;
import com.opentok.android.Session;

import java.util.Map;

import app.callback.ResultCallback;

public interface IMessagingClient {

    boolean sendMessageToUser(Map msg, long userId, ResultCallback addParticipantCallBack, boolean longLived, Map<String, String> callbackPayload);

    boolean sendMessageToOtherParticipant(Map callParameters, ResultCallback addParticipantCallBack, Map<String, String> hashMap);

    boolean sendMessageToConnectionForSession(Map msg, Session session, Connection conn, ResultCallback addParticipantCallBack, boolean longLived);

    void setMessagingDelegate(IOpenTokMessagingListener listener);

    void clearMessagingDelegate(IOpenTokMessagingListener listener);

    void recievedMessage(Map<String, String> userData);
}
