/*
 * Keeps the call state machine for one presence session. callUserStateLiveData carries the local
 * user's MatchState, and callData holds that state plus a map from user id to each participant's
 * SessionStateModel, published through callUserDataLiveData. The constructor registers this object
 * as the session handler's listener, starts the session and observes its own state LiveData, so
 * each changed state is stored, posted and pushed to the presence session. Presence updates edit
 * the map and then re-run joinReadyUsers, which posts JOINED once the local user is READY_TO_JOIN.
 */
package app.videocall;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.draviria.joyride.models.SessionStateModel;
import com.draviria.joyride.videoCall.IVideoCallSessionHandler;
import com.draviria.joyride.videoCall.IVideoCallStateHandler;
import com.draviria.joyride.videoCall.IVideoSessionListener;

import java.util.Map;

import app.alerts.UserHelper;
import app.session.state.MatchSession;
import app.session.state.MatchState;
import app.support.AppUtils;
import app.support.Logger;
import kotlin.jvm.internal.Intrinsics;

public final class VideoCallStateHandler implements IVideoCallStateHandler, IVideoSessionListener {
    /**
     * A single instance, changed in place and posted again; observers receive the same object
     * every time.
     */
    public final MatchSession callData = new MatchSession();
    public final MutableLiveData<MatchSession> callUserDataLiveData = new MutableLiveData<>();
    public final MutableLiveData<MatchState> callUserStateLiveData = new MutableLiveData<>();
    public final String logTag = "[VideoCall][VCStHandlr]";
    public final IVideoCallSessionHandler sessionHandler;
    public final String pubNubSessionId;

    public VideoCallStateHandler(IVideoCallSessionHandler iVideoCallSessionHandler, String pubNubSessionId) {
        if (iVideoCallSessionHandler == null) {
            Intrinsics.checkParameterIsNotNull(null, "videoCallSessionHandler");
            throw null;
        } else if (pubNubSessionId != null) {
            this.sessionHandler = iVideoCallSessionHandler;
            this.pubNubSessionId = pubNubSessionId;
            // The listener is set before startSession, so occupants reported by the initial
            // here-now reply reach onPresenceStateUpdate.
            this.sessionHandler.setListener(this);
            this.sessionHandler.startSession(this.pubNubSessionId);
            this.callUserStateLiveData.observeForever(new Observer<MatchState>() {
                @Override
                public void onChanged(final MatchState state) {

                    Logger.log(4, VideoCallStateHandler.this.logTag, "callUserStateLiveData.observeForever(): state - " + state);
                    VideoCallStateHandler videoCallStateHandler = VideoCallStateHandler.this;
                    // A value equal to the stored state is ignored here, so setting EXIT_CALL
                    // twice updates callData and the session only once.
                    if (videoCallStateHandler.callData.state != state) {
                        Intrinsics.checkExpressionValueIsNotNull(state, "it");
                        videoCallStateHandler.callData.state = state;
                        videoCallStateHandler.postCallData();
                        // Shares the new state with other participants through the presence
                        // session.
                        sessionHandler.updateState(state);
                        switch (state) {
                            // Entering READY_TO_JOIN immediately checks participants already
                            // known; participants who arrive later are checked from
                            // onPresenceStateUpdate.
                            case READY_TO_JOIN:
                                videoCallStateHandler.joinReadyUsers();
                                break;
                        }
                    }
                }
            });
        } else {
            Intrinsics.checkParameterIsNotNull(null, "pubNubSessionId");
            throw null;
        }
    }

    public final void postCallData() {
        // postValue may be called from any thread; LiveData delivers the value later on the main
        // thread and may merge rapid posts into the last one.
        callUserDataLiveData.postValue(callData);
    }

    @Override
    public void cleanUp() {
        // setValue runs observers synchronously, on the main thread, so EXIT_CALL is recorded and
        // sent to the session before leaveSession detaches from it.
        callUserStateLiveData.setValue(MatchState.EXIT_CALL);
        sessionHandler.leaveSession();
        sessionHandler.cleanUp();
    }

    @Override
    public void exitVideoCall() {
        callUserStateLiveData.setValue(MatchState.EXIT_CALL);
    }

    @Override
    public  MatchSession getCallData() {
        return callData;
    }

    @Override
    public  LiveData<MatchSession> getCallUserDataLiveData() {
        return callUserDataLiveData;
    }

    @Override
    public  LiveData<MatchState> getCallUserStateLiveData() {
        return callUserStateLiveData;
    }

    @Override
    public void onFriendRequestAccepted() {
        joinReadyUsers();
    }

    @Override
    public void onPresenceStateUpdate(long userId, SessionStateModel sessionStateModel, boolean isPresent) {
        if (sessionStateModel == null) {
            Intrinsics.checkParameterIsNotNull(null, "sessionState");
            throw null;
        } else {
            // Present users are stored unless the stored entry is strictly newer. With stored
            // timestamp 100, an incoming 90 is dropped and an incoming 120 replaces it; if either
            // timestamp is null, the incoming state wins.
            SessionStateModel storedState = callData.sessions.get(userId);
            if (isPresent) {
                if (storedState != null) {
                    if (storedState.getTimeStamp() == null || sessionStateModel.getTimeStamp() == null
                            || storedState.getTimeStamp() < sessionStateModel.getTimeStamp()) {
                        callData.sessions.put(userId, sessionStateModel);
                    }
                }else{
                    callData.sessions.put(userId, sessionStateModel);
                }
            } else {
                // An absent user is removed whatever its stored timestamp.
                callData.sessions.remove(userId);
            }
            // Every update, even one that changed nothing, re-checks joining and posts the data
            // again.
            joinReadyUsers();
            callUserDataLiveData.postValue(callData);
            return;
        }
    }

    @Override
    public void requestToJoinCall() {
        // Only sets the state; the constructor's observer records it and runs the first
        // joinReadyUsers check.
        callUserStateLiveData.setValue(MatchState.READY_TO_JOIN);
    }

    // Once ready, joins the call when another active participant is a friend.
    public final void joinReadyUsers() {
        // In any state other than READY_TO_JOIN, nothing happens.
        if ((callData.state == MatchState.READY_TO_JOIN)) {
            for (Map.Entry<Long, SessionStateModel> entry : callData.sessions.entrySet()) {
                if (entry.getKey() != AppUtils.getCurrentMillis()) {
                    long longValue = entry.getKey();
                    SessionStateModel value = entry.getValue();
                    // A participant counts as active unless it is NOT_STARTED or EXIT_CALL, and
                    // one active friend is enough to post JOINED.
                    if(((value.getCallUserState() != MatchState.NOT_STARTED) && (value.getCallUserState() != MatchState.EXIT_CALL)) && UserHelper.getInstance().isFriend2(Long.valueOf(longValue))){
                        callUserStateLiveData.postValue(MatchState.JOINED);
                    }
                }
            }
            return;
        }
    }
}
