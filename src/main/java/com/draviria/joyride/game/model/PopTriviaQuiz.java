/*
 * A TriviaQuiz subtype with no members of its own, so it behaves exactly like TriviaQuiz.
 */
package com.draviria.joyride.game.model;

public class PopTriviaQuiz extends TriviaQuiz {
}
