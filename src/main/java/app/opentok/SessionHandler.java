/*
 * Opens a video session from SessionData and translates the session's connection, stream, signal
 * and error callbacks into calls on the ISessionDelegate, event-bus notifications and "session"
 * video-flow reports. connect() must run first: it builds mSession and registers this object for
 * every callback before connecting. Incoming streams are either held in pendingStreams while the
 * app is not started and nothing is subscribed yet, or handed to the delegate to create a
 * subscriber. That subscriber is then tracked in subscribers and subscriberByStream until its
 * stream drops. Session-level failures end in cleanUpSession, which clears mSession.
 */
package app.opentok;

import android.util.Log;
import com.google.gson.reflect.TypeToken;
import com.draviria.joyride.GsonParser;
import com.draviria.joyride.JoyrideApplication;
import com.draviria.joyride.opentok.interfaces.ISessionDelegate;
import com.draviria.joyride.opentok.model.SessionData;
import com.opentok.android.Connection;
import com.opentok.android.OpentokError;
import com.opentok.android.Session;
import com.opentok.android.Stream;
import com.opentok.android.SubscriberKit;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import app.adjust.request.OverloadedNotification;
import app.battle.analytics.JoyrideUtils;
import app.support.AppUtils;
import app.support.GameShowManager;
import app.support.Logger;
import app.quest.UserManager;

/**
 * The handler for session related operations.
 */
public class SessionHandler implements Session.SessionListener,
        Session.ConnectionListener, Session.ReconnectionListener, Session.SignalListener {

    /**
     * Receives every session event this handler forwards; it also creates the subscriber for each
     * accepted stream.
     */
    public ISessionDelegate mDelegate;
    /**
     * Kept from connect() so both cleanup paths can hand the original data back to the delegate.
     */
    public SessionData mSessionData;

    /**
     * Streams held back while the app is not started and nothing is subscribed; they all belong to
     * streamSession.
     */
    public List<Stream> pendingStreams = new LinkedList<>();
    /**
     * Its size enforces the cap of 8 in onStreamReceived; onStreamReceived adds to it and
     * onStreamDropped removes from it, in step with subscriberByStream.
     */
    public List<SubscriberKit> subscribers = new LinkedList<>();
    public Map<Stream, SubscriberKit> subscriberByStream = new HashMap<>();
    /**
     * The current session. onError compares against it by identity, and it is set to null on
     * cleanup or on a disconnect whose id matches.
     */
    public Session mSession;
    /**
     * Set when a stream from a different session is first held, so that pendingStreams never mixes
     * streams of two sessions.
     */
    public Session streamSession;


    public SessionHandler(ISessionDelegate delegate) {
        mDelegate = delegate;
    }

    /**
     * Connect to session using session data
     *
     * @param data session data
     */
    public void connect(SessionData data) {
        Logger.log(Log.INFO, "[TokBox][SessionH]", "doConnect initWithApiKey: " + data.getSessionId());
        mSessionData = data;
        // Connection events are left unsuppressed so that onConnectionCreated and
        // onConnectionDestroyed fire for other participants; a new Session replaces any earlier
        // mSession.
        mSession = new Session.Builder(JoyrideApplication.appContext, data.getApiKey(), data.getSessionId())
                .connectionEventsSuppressed(false)
                .build();
        // All listeners are attached before connect() so no early callback is missed.
        mSession.setConnectionListener(this);
        mSession.setReconnectionListener(this);
        mSession.setSessionListener(this);
        mSession.setSignalListener(this);
        mSession.connect(data.getToken());
        // No own connection exists yet, so reportEvent falls back to the current user's id.
        reportEvent("startConnect", data.getSessionId(), null, null);
    }

    @Override
    public void onConnected(Session session) {
        Logger.log(Log.INFO, "[TokBox][SessionH]", "sessionDidConnect: " + session.getSessionId());
        mDelegate.onSessionCreated(session);
        // The connected session rides on the join notification so subscribers to the event bus can
        // use it.
        OverloadedNotification notification = new OverloadedNotification("NOTIFICATION_JOIN_SESSION", null, session);
        org.greenrobot.eventbus.EventBus.getDefault().post(notification);
        reportEvent("connected", session.getSessionId(), session.getConnection().getData(), null);
    }

    @Override
    public void onConnectionCreated(Session session, Connection connection) {
        Logger.log(Log.INFO, "[TokBox][SessionH]", "session sessionId: " + session.getSessionId() + " connectionCreated (" + connection.getConnectionId() + "), data: " + connection.getData());
        // A host returns before the delegate is told or anything is reported, so only non-host
        // users see joins.
        if (GameShowManager.getInstance().isCurrentUserHost()) {
            return; //No need to do anything here.
        }
        mDelegate.onSessionConnectionCreated(session, connection);
        reportEvent("joined", session.getSessionId(), connection.getData(), null);
    }

    @Override
    public void onConnectionDestroyed(Session session, Connection connection) {
        // A null session falls back to mSession so the logging and reporting below still have a
        // session id.
        if (session == null) {
            session = mSession;
        }
        // For a playing user, the connection data must be a JSON object. When it holds a userId, the
        // leave is swallowed for the user's own connection and for users whose streams would not
        // be subscribed.
        if (GameShowManager.getInstance().isCurrentUserPlaying() && connection.getData() != null) {
            // The anonymous subclass keeps the generic Map type for Gson, which erasure would
            // otherwise lose.
            Type type = new TypeToken<Map<String, Object>>() {}.getType();
            Map<String, Object> map = GsonParser.getSharedInstance().gson.fromJson(connection.getData(), type);
            String userId = map.get("userId") != null ? map.get("userId").toString() : null;
            if (userId != null && (!OpenTokEventManager.shouldSubscribeStream(userId, map) || userId.equalsIgnoreCase(AppUtils.getCurrentUserIdString()))) {
                return;
            }
        }
        Logger.log(Log.INFO, "[TokBox][SessionH]", "session sessionId: " + session.getSessionId() + " connectionDestroyed (" + connection.getConnectionId() + "), data: " + connection.getData());
        mDelegate.onSessionConnectionDestroyed(session, connection);
        reportEvent("leave", session.getSessionId(), connection.getData(), null);
    }

    @Override
    public void onDisconnected(Session session) {
        Logger.log(Log.INFO, "[TokBox][SessionH]", "sessionDidDisconnect disconnected sessionId: " + session.getSessionId());
        // The session is cleared only when the ids match, so a late disconnect from an older
        // session leaves the current one in place.
        if (mSession != null) {
            if (session.getSessionId().equals(mSession.getSessionId())) {
                Logger.log(Log.INFO, "[TokBox][SessionH]", "sessionDidDisconnect mSession: " + mSession.getSessionId() + " isEqual: " + (mSession == session));
                mSession = null;
            }
        }
        // The false flag marks a normal disconnect; cleanUpSession passes true for a failure.
        mDelegate.onSessionCleanup(mSessionData, session, false);
        reportEvent("disconnected", session.getSessionId(), session.getConnection().getData(), null);
    }

    @Override
    public void onError(Session session, OpentokError opentokError) {
        Logger.log(Log.INFO, "[TokBox][SessionH]", "opentokError for sessionId:  " + ((session != null) ? session.getSessionId() : "null") + ", message: " + opentokError.getMessage() + ", domain:" + opentokError.getErrorDomain() + ", code: " + opentokError.getErrorCode());
        // Identity check: errors from any session other than the current one are dropped,
        // including when mSession is already null.
        if (session != mSession) {
            Logger.log(Log.INFO, "[TokBox][SessionH]", "opentokerror received for wrong session, my current session is changed.");
            return;
        }
        // Specific error codes are tested before the domain checks. Signal errors and
        // UnknownPublisherInstance therefore never reach the session-domain cleanup branch.
        if (opentokError.getErrorCode() == OpentokError.ErrorCode.SessionConnectionLimitExceeded) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new OverloadedNotification("NOTIFICATION_GALTAVIK_MAX_LIMIT_REACHED"));
            cleanUpSession(session, opentokError.getMessage());
        } else if (opentokError.getErrorCode() == OpentokError.ErrorCode.SessionInvalidSignalType ||
                opentokError.getErrorCode() == OpentokError.ErrorCode.SessionSignalDataTooLong ||
                opentokError.getErrorCode() == OpentokError.ErrorCode.SessionSignalTypeTooLong) {
            // do nothing;
        } else if (opentokError.getErrorCode() == OpentokError.ErrorCode.UnknownPublisherInstance) {
            return; //Will ignore.
        } else if (opentokError.getErrorDomain() == OpentokError.Domain.SessionErrorDomain) {
            cleanUpSession(session, opentokError.getMessage());
        } else if (opentokError.getErrorDomain() == OpentokError.Domain.PublisherErrorDomain) {
            // ignored
        } else if (opentokError.getErrorDomain() == OpentokError.Domain.SubscriberErrorDomain) {
            // ignored
        }
    }

    @Override
    public void onReconnected(Session session) {
        String logMsg = "reconnected " + session.getSessionId();
    }

    @Override
    public void onReconnecting(Session session) {
        String logMsg = "reconnecting " + session.getSessionId();
    }

    @Override
    public void onSignalReceived(Session session, String type, String data, Connection connection) {
        Logger.log(Log.INFO, "[TokBox][SessionH]", "Received signal type: " + type + ", data: " + data);
        // Everything is passed through unchanged; note that the delegate takes the connection
        // before the type and data.
        mDelegate.onSessionSignalReceived(session, connection, type, data);
    }

    /**
     * Called when a stream is dropped
     */
    @Override
    public void onStreamDropped(Session session, Stream stream) {
        if (session == null) {
            session = mSession;
        }
        Logger.log(Log.INFO, "[TokBox][SessionH]", "session sessionId:" + session.getSessionId() + ", streamDestroyed: " + stream.getStreamId());
        // unsubscribe, and clean up if needed
        if (session == streamSession) {
            pendingStreams.remove(stream);
        }
        SubscriberKit subscriber = subscriberByStream.get(stream);
        // Streams that were held or refused never got a subscriber, so they end here without a
        // delegate call or a report.
        if (subscriber == null) {
            return;
        }
        subscribers.remove(subscriber);
        subscriberByStream.remove(stream);
        mDelegate.onSessionStreamDestroyed(session, stream);
        reportEvent("unpublish", session.getSessionId(), stream.getConnection().getData(), null);
    }

    /**
     * Called when stream is received
     */
    @Override
    public void onStreamReceived(Session session, Stream stream) {
        String logMsg = "Stream received for session " + session.getSessionId() + ", streamId: " + stream.getStreamId();
        int participants = subscribers.size();
        // Caps subscriptions at 8: with 7 subscribers, 7 + 1 = 8 is accepted; with 8, 8 + 1 = 9 is
        // refused without being held.
        if (participants + 1 > 8) {
            Logger.log(Log.INFO, "[TokBox][SessionH]", "MAX_NUMBER_OF_PARTICIPANTS reached for sessionId: " + session.getSessionId() + ", streamId: " + stream.getStreamId());
            return;
        }
        String data = stream.getConnection().getData();
        String userId = OpenTokEventManager.extractUserId(data);
        // The user's own published stream is never subscribed or held.
        if (userId != null && userId.equalsIgnoreCase(AppUtils.getCurrentUserIdString())) {
            Logger.log(Log.INFO, "[TokBox][SessionH]", "Received stream event for self sessionId: " + session.getSessionId() + ", streamId: " + stream.getStreamId());
            return;
        }
        // The stream is held only while the app is not started and there are no subscribers; once
        // one subscriber exists, later streams subscribe at once.
        if (!AppUtils.isAppStarted() && subscribers.size() == 0) {
            // should hold the stream
            if (streamSession != session) {
                streamSession = session;
                pendingStreams.clear();
            }
            pendingStreams.add(stream);
            return;
        }
        // should subscribe
        Logger.log(Log.INFO, "SessionHandler", "streamCreated subscriber steam sessionId: " + session.getSessionId() + ", streamId: " + stream.getStreamId());
        // The delegate builds the subscriber; this handler only records it under the stream so
        // that onStreamDropped can find it.
        SubscriberKit subscriber = mDelegate.onSessionStreamCreated(session, stream);
        subscribers.add(subscriber);
        subscriberByStream.put(stream, subscriber);
        // The StringMapTypeToken argument is not used by its constructor; the token only describes
        // a map of string values for Gson.
        Type type = new StringMapTypeToken(this).getType();
        Map<String, String> map = GsonParser.getSharedInstance().gson.fromJson(stream.getConnection().getData(), type);
        // The publish notification carries the publisher's connection data parsed into string keys
        // and values.
        org.greenrobot.eventbus.EventBus.getDefault().post(new OverloadedNotification("NOTIFICATION_GALTAVIK_VIDEO_PUBLISHED", map));
        reportEvent("publish", session.getSessionId(), data, null);

    }

    /**
     * Reached from onError for a connection-limit or session-domain error. It clears mSession
     * before telling the delegate and passes true to mark a failed session.
     */
    public void cleanUpSession(Session session, String message) {
        String logMsg = "session clean up for " + session.getSessionId() + ", msg: " + message;
        mSession = null;
        mDelegate.onSessionCleanup(mSessionData, session, true);
        // A session that failed before connecting has no connection, so the report falls back to
        // the current user's id.
        if (session.getConnection() != null) {
            reportEvent("failed", session.getSessionId(), session.getConnection().getData(), message);
        } else {
            reportEvent("failed", session.getSessionId(), null, message);
        }
    }

    /**
     * participantId is connection data, not an id; the user id is extracted from it, or taken from
     * the logged-in user when it is null.
     */
    public void reportEvent(String eventType, String sessionId, String participantId, String message) {
        String userId = participantId != null ? OpenTokEventManager.extractUserId(participantId) : String.valueOf(UserManager.getInstance().getUserModel().getUserId());
        JoyrideUtils.sendVideoFlowNotification("session", eventType, sessionId, userId, message);
    }
}
