package com.draviria.joyride.videoCall;

import androidx.lifecycle.LiveData;

import app.session.state.MatchSession;
import app.session.state.MatchState;

public interface IVideoCallStateHandler {
    void cleanUp();

    void exitVideoCall();

    MatchSession getCallData();

    LiveData<MatchSession> getCallUserDataLiveData();

    LiveData<MatchState> getCallUserStateLiveData();

    void onFriendRequestAccepted();

    void requestToJoinCall();
}
