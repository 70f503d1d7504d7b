/*
 * Lazily created singleton quiz book for EvviRo quizzes, with all behaviour inherited from
 * TriviaQuizBook.
 */
package com.draviria.joyride.game.model;

public class EvviRoQuizBook extends TriviaQuizBook {
    // Static variables
    public static EvviRoQuizBook instance = null;

    public static EvviRoQuizBook getInstance() {
        if (instance == null) {
            instance = new EvviRoQuizBook();
        }
        return instance;
    }
}
