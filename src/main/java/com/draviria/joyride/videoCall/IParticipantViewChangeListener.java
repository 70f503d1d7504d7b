package com.draviria.joyride.videoCall;

import app.opentok.OpenTokParticipant;

public interface IParticipantViewChangeListener {
    int getItemCount(OpenTokParticipant.ParticipantMode participantMode);

    void reloadAll(OpenTokParticipant.ParticipantMode participantMode);

    void reloadForActive(long participantId);
}
