/*
 * Reuses the trivia turn-result logic over a results array and changes only the game type name to
 * the music game show's.
 */
package com.draviria.joyride.models.gameshow.musicmania;

import com.draviria.joyride.models.gameshow.quizzo.QuizzoTurnResultData;

import app.domain.GameType;

public class MusicManiaTurnResultData extends QuizzoTurnResultData {
    public MusicManiaTurnResultData(int[] resultsArray) {
        super(resultsArray);
        this.gameTypeStr = GameType.GameShowMusicMania.getGameName();
    }
}
