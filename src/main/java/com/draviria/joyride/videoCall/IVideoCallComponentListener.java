package com.draviria.joyride.videoCall;

import java.util.Map;

import app.domain.ErrorType;

public interface IVideoCallComponentListener {
    void onAudioChatUpdated(String userId, boolean enabled);

    void onParticipantVideoChatConnected(String userId);

    void onParticipantVideoChatDisconnected(String userId);

    void onOpenTokMessageNotificationEvent(String name, Map<String, ? extends Object> data);

    void onVideoCallExit(ErrorType errorType);

    void reloadAll();
}
