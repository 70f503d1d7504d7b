package com.draviria.joyride.videoCall;

import com.draviria.joyride.views.IParticipantCellView;

import java.util.Map;

public interface IVideoCallComponent {
    void cleanUp();

    Map<Long, IParticipantCellView> getCurrentActiveParticipantCellViews();

    void initStream();

    void joinSession();

    void leaveSession();

    void muteCallAudio(boolean isMuted);

    void pauseCallVideo(boolean pause);

    void setListener(IVideoCallComponentListener listener);

    void startSession(String galtaVikSessionId);
}
