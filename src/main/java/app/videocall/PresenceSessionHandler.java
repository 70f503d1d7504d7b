/*
 * Connects a presence client to a video-session listener. startSession registers this object for
 * session events, joins the session with the local state dictionary and asks who is already there.
 * Replies come back through hereNowCallbackForSession and onPresenceEventReceived, which turn each
 * occupant or event into a user id, a SessionStateModel and a present flag for the listener.
 * updateState changes the shared sessionState and republishes it under sessionId, so startSession
 * should run first; before that, sessionId is still the empty initial value. leaveSession leaves
 * the session and drops the session listener, and cleanUp puts LaunchPadModel's default instance
 * back as the general listener that startSession cleared.
 */
package app.videocall;

import com.draviria.joyride.models.SessionStateModel;
import com.draviria.joyride.pubnub.interfaces.IPresenceClient;
import com.draviria.joyride.pubnub.interfaces.ISessionPresenceClientEventListener;
import com.draviria.joyride.videoCall.IVideoCallSessionHandler;
import com.draviria.joyride.videoCall.IVideoSessionListener;
import com.pubnub.api.models.consumer.presence.PNHereNowChannelData;
import com.pubnub.api.models.consumer.presence.PNHereNowOccupantData;

import java.util.Map;

import app.launchpad.LaunchPadModel;
import app.pubnub.PubNubClient;
import app.support.AppUtils;
import app.session.state.MatchState;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class PresenceSessionHandler implements IVideoCallSessionHandler, ISessionPresenceClientEventListener {

    /**
     * Set by setListener; until then presence updates are dropped, because both callbacks check
     * for null before forwarding.
     */
    public IVideoSessionListener listener;
    public final IPresenceClient presenceClient;
    public final String logTag = "[VideoCall][SsnHdlr]";
    /**
     * Empty until startSession stores the id; leaveSession and updateState both address the
     * presence client by this value.
     */
    public String sessionId = "";
    /**
     * The local user's own state, sent on join and on every updateState; it is changed in place,
     * so call-state updates accumulate in one object.
     */
    public SessionStateModel sessionState = new SessionStateModel();

    /**
     * A null client fails the Kotlin parameter check, which throws before any field is set.
     */
    public PresenceSessionHandler(IPresenceClient iPresenceClient) {
        if (iPresenceClient == null) {
            Intrinsics.checkParameterIsNotNull(null, "presenceClient");
            throw null;
        }
        this.presenceClient = iPresenceClient;
    }

    @Override
    public void cleanUp() {
        // Reinstalls the default general listener; the session listener itself is cleared
        // separately in leaveSession.
        this.presenceClient.setupListener(LaunchPadModel.getDefaultInstance());
    }

    @Override
    public void hereNowCallbackForSession(String sessionId, Map<String, PNHereNowChannelData> channels, int occupancy) {
        {
            String logMessage = "hereNowCallbackForSession(): sessionId - " + sessionId + ", uuid - " + channels + ", occupancy - " + occupancy;
            if (!(channels == null)) {
                // Every occupant of every channel in the here-now reply is examined; a null
                // channel map reports nothing.
                for (PNHereNowChannelData channelData : channels.values()) {
                    for (PNHereNowOccupantData occupant : channelData.getOccupants()) {
                        Intrinsics.checkExpressionValueIsNotNull(occupant, "occupantData");
                        // The occupant's raw presence state is decoded and turned into a map,
                        // whose entries build the SessionStateModel below.
                        Map<String, Object> stateMap = AppUtils.toMap(PubNubClient.decodeState(occupant.getState()));
                        // Occupants without any state are skipped, and every reported occupant is
                        // passed on as present. userId throws NumberFormatException if the
                        // extracted id is not numeric.
                        if (!(stateMap == null || stateMap.isEmpty())) {
                            // The uuid is first reduced to a user id by
                            // PubNubClient.extractUserId, unlike onPresenceEventReceived, which
                            // parses its uuid directly.
                            long userId = Long.parseLong(PubNubClient.extractUserId(occupant.getUuid()));
                            SessionStateModel sessionState = new SessionStateModel(stateMap);
                            IVideoSessionListener listener = this.listener;
                            if (listener != null) {
                                listener.onPresenceStateUpdate(userId, sessionState, true);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void leaveSession() {
        // Leaves the session stored by startSession, then detaches this handler so no further
        // session events reach it.
        this.presenceClient.leaveSession(this.sessionId);
        this.presenceClient.clearSessionListener();
    }

    @Override
    public void onPresenceEventReceived(String presenceEvent, String uuid, SessionStateModel sessionStateModel) {
        {
            String logMessage = "onPresenceEventReceived(): presence - " + presenceEvent + ", uuid - " + uuid + ", state - " + (sessionStateModel != null ? sessionStateModel.getSessionState() : null);
            // Events that lack either a uuid or a state model are ignored.
            if (sessionStateModel != null && uuid != null) {
                IVideoSessionListener listener = this.listener;
                IVideoSessionListener iVideoSessionListener = listener;
                // Only "timeout" and "leave" mark the user absent, compared case-sensitively
                // because ignoreCase is false; a join or state-change event counts as present.
                if (iVideoSessionListener != null) {
                    // uuid must be a decimal user id; a non-numeric uuid makes parseLong throw.
                    iVideoSessionListener.onPresenceStateUpdate(Long.parseLong(uuid), sessionStateModel, (StringsKt.equals(presenceEvent, "timeout", false) || StringsKt.equals(presenceEvent, "leave", false)) ? false : true);
                }
            }
        }
    }

    @Override
    public void setListener(IVideoSessionListener iVideoSessionListener) {
        {
            if (iVideoSessionListener == null) {
                Intrinsics.checkParameterIsNotNull(null, "listener");
                throw null;
            }
            // Replaces any previous listener; only one receives presence updates.
            this.listener = iVideoSessionListener;
        }
    }

    @Override
    public void startSession(String pubNubSessionId) {
        {
            if (pubNubSessionId == null) {
                Intrinsics.checkParameterIsNotNull(null, "pubNubSessionId");
                throw null;
            }
            // The id is stored before anything else because join, here-now, leave and state
            // updates all read it from the field.
            this.sessionId = pubNubSessionId;
            // The session listener is installed before joining, so events caused by the join and
            // the here-now reply are delivered to this object.
            this.presenceClient.setupSessionListener(this);
            // The general listener is cleared while a session is active; cleanUp installs the
            // default one again.
            this.presenceClient.setupListener(null);
            this.presenceClient.joinSession(this.sessionId, this.sessionState.convertToDictionary());
            // Asks for the current occupants; the answer arrives through
            // hereNowCallbackForSession.
            this.presenceClient.hereNowSession(this.sessionId);
        }
    }

    @Override
    public void updateState(MatchState matchState) {
        {
            if (matchState == null) {
                Intrinsics.checkParameterIsNotNull(null, "state");
                throw null;
            }
            // The new call state is written into the shared sessionState, and the full dictionary
            // is then pushed to the session so other participants see it.
            this.sessionState.updateCallUserState(matchState);
            this.presenceClient.setStateOnSession(this.sessionId, this.sessionState.convertToDictionary());
        }
    }
}
