/*
 * Holds a Film Frenzy turn's vote counts in the Quizzo parent and tags them with its game name.
 */
package com.draviria.joyride.models.gameshow.filmfrenzy;

import com.draviria.joyride.models.gameshow.quizzo.QuizzoTurnResultData;

import app.domain.GameType;

public class FilmFrenzyTurnResultData extends QuizzoTurnResultData {

    public FilmFrenzyTurnResultData(int[] resultsArray) {
        super(resultsArray);
        gameTypeStr = GameType.GameShowFilmFrenzy.getGameName();
    }


}
