package com.draviria.joyride.videoCall;

import com.draviria.joyride.models.SessionStateModel;

public interface IVideoSessionListener {
    void onPresenceStateUpdate(long userId, SessionStateModel sessionState, boolean present);
}
