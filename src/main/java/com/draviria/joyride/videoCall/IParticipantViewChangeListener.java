package com.draviria.joyride.videoCall;

import app.galtavik.GaltavikParticipant;

public interface IParticipantViewChangeListener {
    int getItemCount(GaltavikParticipant.ParticipantMode participantMode);

    void reloadAll(GaltavikParticipant.ParticipantMode participantMode);

    void reloadForActive(long participantId);
}
