package com.draviria.joyride.views;

import app.opentok.OpenTokParticipant;

/**
 * Cell bound to one OpenTokParticipant that can reload and refresh its status label.
 */
public interface IParticipantCellView {
    void reload();

    OpenTokParticipant getParticipant();

    void updateStatusLabelForParticipant();
}
