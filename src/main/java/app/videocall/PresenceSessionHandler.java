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

    public IVideoSessionListener listener;
    public final IPresenceClient presenceClient;
    public final String logTag = "[VideoCall][SsnHdlr]";
    public String sessionId = "";
    public SessionStateModel sessionState = new SessionStateModel();

    public PresenceSessionHandler(IPresenceClient iPresenceClient) {
        if (iPresenceClient == null) {
            Intrinsics.checkParameterIsNotNull(null, "presenceClient");
            throw null;
        }
        this.presenceClient = iPresenceClient;
    }

    @Override
    public void cleanUp() {
        // Restores the default listener that startSession detached.
        this.presenceClient.setupListener(LaunchPadModel.getDefaultInstance());
    }

    @Override
    public void hereNowCallbackForSession(String str, Map<String, PNHereNowChannelData> hashMap, int i) {
        {
            String str2 = "hereNowCallbackForSession(): sessionId - " + str + ", uuid - " + hashMap + ", occupancy - " + i;
            if (!(hashMap == null)) {
                for (PNHereNowChannelData pubnub : hashMap.values()) {
                    for (PNHereNowOccupantData pubnub2 : pubnub.getOccupants()) {
                        Intrinsics.checkExpressionValueIsNotNull(pubnub2, "occupantData");
                        Map<String, Object> stateMap = AppUtils.toMap(PubNubClient.decodeState(pubnub2.getState()));
                        // Occupants without any state are skipped, and every reported occupant is
                        // passed on as present. parseLong throws NumberFormatException if the
                        // extracted id is not numeric.
                        if (!(stateMap == null || stateMap.isEmpty())) {
                            long parseLong = Long.parseLong(PubNubClient.extractUserId(pubnub2.getUuid()));
                            SessionStateModel sessionState = new SessionStateModel(stateMap);
                            IVideoSessionListener listener = this.listener;
                            if (listener != null) {
                                listener.onPresenceStateUpdate(parseLong, sessionState, true);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void leaveSession() {
        // Leaves the session whose id was given to startSession and stops session callbacks.
        this.presenceClient.leaveSession(this.sessionId);
        this.presenceClient.clearSessionListener();
    }

    @Override
    public void onPresenceEventReceived(String str, String str2, SessionStateModel sessionStateModel) {
        {
            String str3 = "onPresenceEventReceived(): presence - " + str + ", uuid - " + str2 + ", state - " + (sessionStateModel != null ? sessionStateModel.getSessionState() : null);
            if (sessionStateModel != null && str2 != null) {
                IVideoSessionListener listener = this.listener;
                IVideoSessionListener iVideoSessionListener = listener;
                if (iVideoSessionListener != null) {
                    // str2 must be a decimal user id; a non-numeric uuid makes parseLong throw.
                    iVideoSessionListener.onPresenceStateUpdate(Long.parseLong(str2), sessionStateModel, (StringsKt.equals(str, "timeout", false) || StringsKt.equals(str, "leave", false)) ? false : true);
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
            this.listener = iVideoSessionListener;
        }
    }

    @Override
    public void startSession(String str) {
        {
            if (str == null) {
                Intrinsics.checkParameterIsNotNull(null, "pubNubSessionId");
                throw null;
            }
            this.sessionId = str;
            // The session listener is set before joining, so the hereNow and presence callbacks
            // for this session reach this handler. setupListener(null) detaches the general
            // listener until cleanUp() restores the default.
            this.presenceClient.setupSessionListener(this);
            this.presenceClient.setupListener(null);
            // Joins with the full current state, then asks who is already present, so occupants
            // that joined earlier are reported through hereNowCallbackForSession.
            this.presenceClient.joinSession(this.sessionId, this.sessionState.convertToDictionary());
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
            // sessionState is one shared model, so each update republishes every field set so far,
            // not only the call user state.
            this.sessionState.updateCallUserState(matchState);
            this.presenceClient.setStateOnSession(this.sessionId, this.sessionState.convertToDictionary());
        }
    }
}
