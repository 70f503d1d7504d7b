package com.draviria.joyride.videoCall;

import app.session.state.MatchState;

public interface IVideoCallSessionHandler {
    void cleanUp();

    void leaveSession();

    void setListener(IVideoSessionListener listener);

    void startSession(String pubNubSessionId);

    void updateState(MatchState state);
}
