package com.draviria.joyride.videoCall;

import com.draviria.joyride.models.SessionStateModel;
import com.draviria.joyride.views.IParticipantCellView;

import java.util.Map;

public interface IVideoCallListener {
    void onSessionStateChange(Map<Long, SessionStateModel> callDataMap);

    void onOpenTokMessageNotificationEvent(String name, Map<String, ? extends Object> data);

    void onAudioChanged(String userId, boolean enabled);

    void reloadAll(Map<Long, IParticipantCellView> participantViewMap);
}
