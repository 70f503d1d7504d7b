package app.opentok;

import com.draviria.joyride.IMessagingClient;
import com.draviria.joyride.components.IOpenTokMessagingListener;
import com.draviria.joyride.opentok.interfaces.ISignalingDelegate;
import com.opentok.android.Connection;
import com.opentok.android.Session;
import com.opentok.android.Stream;

import org.greenrobot.eventbus.EventBus;

import java.util.Iterator;
import java.util.Map;

import app.adjust.request.OverloadedNotification;
import app.callback.ResultCallback;
import app.support.AppUtils;
import app.support.Logger;

public class OpenTokMessagingClient implements ISignalingDelegate, IMessagingClient {

  // ---> IOpenTokMessagingListener
  public IOpenTokMessagingListener messagingListener;

  /**
   * Constructing a client makes it the manager's signaling delegate, replacing any earlier one,
   * and creates the manager if needed.
   */
  public OpenTokMessagingClient() {

    if (OpenTokManager.getInstance() != null) {
      OpenTokManager.getInstance().setSignalingDelegate(this);
    }
  }

  @Override
  public void clearMessagingDelegate(IOpenTokMessagingListener listener) {
    if (messagingListener == listener) {
      messagingListener = null;
    }
  }

  @Override
  public void recievedMessage(Map<String, String> message) {
  }
  // ---> IOpenTokMessagingListener

  // ---> ISessionDelegate
  @Override
  public void onSessionSignalReceived(Session session, String type, Connection connection,
                                      String data) {
    // Signals are dropped when there is no listener, or when they come from our own connection and
    // the listener doesn't want those. Connection ids are compared case-insensitively, and
    // session.getConnection must be non-null here.
    if ((messagingListener == null) || (session == null) || (connection == null) || (
        (messagingListener.shouldListenToSelfMessages() == false) && (connection.getConnectionId()
            .equalsIgnoreCase(session.getConnection().getConnectionId())))) {
      Logger.log(android.util.Log.INFO,
          "GaltavikMessagingClient", "Received signal, returning as mMessagingListener: " + messagingListener +
              ", connection: " + connection + ", session: " + session);
      return;
    }

    // Convert the json string to a Map
    Map<String, Object> signal = AppUtils.jsonStringToMap(data);
    // Data that fails to parse goes to the error handler raw. The EventBus notification is posted
    // either way, with a null payload on failure.
    if (signal != null) {
      messagingListener.handleMessage(signal, session, connection);
    } else {
      messagingListener.handleErrorForMessage(data, null);
    }
    EventBus.getDefault().post(new OverloadedNotification(
        "NOTIFICATION_GALTAVIK_COMMAND_RECEIVED", signal));
  }

  // <--- ISessionDelegate

  // ---> IMessagingClient
  @Override
  public boolean sendMessageToUser(Map message, long odUserId,
                                   ResultCallback callbackResult, boolean redundantSignal, Map<String, String> message2) {
    // Signaling
    String msg = AppUtils.mapToJsonString(message);
    Logger.log(android.util.Log.INFO,
        "GaltavikMessagingClient", "Sending userid: " + odUserId + " following message: " + msg);
    // Find a the OpenTok Connection associated with userid
    Connection connection = null;
    // Looks among subscribed streams for the first connection whose data yields this user id.
    // Streams without data or without an id are skipped.
    Session session = OpenTokManager.getInstance().getOpenTokSession().mSession;
    if (session != null) {
      Iterator<Stream> itr = OpenTokManager.getInstance().getOpenTokSession().subscriberByStream.keySet().iterator();

      while (itr.hasNext()) {
        Stream stream = itr.next();
        if (stream.getConnection().getData() == null) {
          continue;
        }
        String connectionUserId;
        connectionUserId = OpenTokEventManager.extractUserId(stream.getConnection().getData());
        if (connectionUserId == null) {
          continue;
        }
        if (connectionUserId.equals(String.valueOf(odUserId))) {
          connection = stream.getConnection();
          break;
        }
      }
      // A true result means a matching connection was found and the signal was handed to the
      // session.
      if (connection != null) {
        session.sendSignal("chat", msg, connection, redundantSignal);
        if (callbackResult != null) {
          callbackResult.onResult(true, null);
        }
        return true;
      }
    }
    if (callbackResult != null) {
      callbackResult.onResult(false, null);
    }

    return false;
  }

  /**
   * Sends message to other participant
   */
  @Override
  public boolean sendMessageToOtherParticipant(Map message, ResultCallback callbackResult,
                                               Map<String, String> message2) {
    // Signaling
    String msg = AppUtils.mapToJsonString(message);
    Logger.log(android.util.Log.INFO,
        "GaltavikMessagingClient", "Sending following message: " + msg);
    Session session = OpenTokManager.getInstance().getOpenTokSession().mSession;
    // Sends to every connection in the session. The result is true whenever a session exists.
    if (session != null) {
      session.sendSignal("chat", msg, true);
      if (callbackResult != null) {
        callbackResult.onResult(true, null);
      }
      return true;
    }
    if (callbackResult != null) {
      callbackResult.onResult(false, null);
    }

    return false;
  }

  @Override
  public boolean sendMessageToConnectionForSession(Map msg, Session session, Connection connection,
                                                   ResultCallback callbackResult, boolean redundantSignal) {
    // Signaling
    String jsonString = AppUtils.mapToJsonString(msg);
    Logger.log(android.util.Log.INFO,
        "GaltavikMessagingClient", "Sending following message: " + jsonString);
    // The session must be non-null. The callback is always told success.
    session.sendSignal("chat", jsonString, connection, redundantSignal);
    if (callbackResult != null) {
      callbackResult.onResult(true, null);
    }
    return true;
  }

  @Override
  public void setMessagingDelegate(IOpenTokMessagingListener listener) {
    // Replaces any earlier listener.
    messagingListener = listener;

  }
  // <--- IMessagingClient

}
