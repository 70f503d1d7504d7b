/*
 * Builds a Film Frenzy response from the user id and the correctness flag, and tags it with its
 * game name.
 */
package com.draviria.joyride.models.gameshow.filmfrenzy;

import com.draviria.joyride.models.gameshow.quizzo.QuizzoUserResponseData;

import app.domain.GameType;

public class FilmFrenzyUserResponseData extends QuizzoUserResponseData {

    public FilmFrenzyUserResponseData(String userId, boolean isCorrect) {
        super(userId, isCorrect);
        gameTypeStr = GameType.GameShowFilmFrenzy.getGameName();
    }
}
