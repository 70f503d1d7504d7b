package com.draviria.joyride.videoCall;

public interface IVideoCallManager {
    void cleanUp();

    void exitVideoCall();

    void muteCallAudio(boolean enable);

    void onFriendRequestAccepted();

    void pauseCallVideo(boolean pause);

    void reloadAll();

    void requestToJoinCall();

    void setListener(IVideoCallListener listener);

    void startSelfStream();
}
