package com.draviria.joyride.views;

import app.galtavik.GaltavikParticipant;

/**
 * Cell bound to one GaltavikParticipant that can reload and refresh its status label.
 */
public interface IParticipantCellView {
    void reload();

    GaltavikParticipant getParticipant();

    void updateStatusLabelForParticipant();
}
