/*
 * Reuses the trivia player-response model for the music game show: it keeps the selected option
 * and the correctness flag and relabels the game type name.
 */
package com.draviria.joyride.models.gameshow.musicmania;

import com.draviria.joyride.models.gameshow.quizzo.QuizzoUserResponseData;

import app.domain.GameType;

public class MusicManiaUserResponseData extends QuizzoUserResponseData {
    public MusicManiaUserResponseData(String optionSelected, boolean correct) {
        super(optionSelected, correct);
        this.gameTypeStr = GameType.GameShowMusicMania.getGameName();
    }
}
