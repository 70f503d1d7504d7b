/*
 * Holds the state of one trivia question turn: the quiz, the game model, the countdown timer, the
 * seconds left and the winner ids. secondsRemaining starts at the model's maximum time per
 * question and is lowered by the timer. cancelTimer stops and drops any running timer, and does
 * nothing when none is set.
 */
package app.trivia.ui;

import android.os.CountDownTimer;
import android.util.Log;

import app.support.Logger;

import com.draviria.joyride.game.model.TriviaQuiz;

import java.util.List;
import java.util.Map;

public class TriviaTurn {
    public TriviaQuiz quiz;
    public TriviaGame gameModel;
    public CountDownTimer questionTimer;
    public int secondsRemaining;
    public boolean answerLocked;
    public List<String> winnerIds;

    public TriviaTurn(TriviaQuiz quiz, TriviaGame gameModel, List<String> winnerIds) {
        this.gameModel = gameModel;
        this.quiz = quiz;
        cancelTimer();
        this.secondsRemaining = gameModel.getMaxTimePerQuestion2();
        answerLocked = false;
        this.winnerIds = winnerIds;
    }

    public void cancelTimer() {
        if (questionTimer != null) {
            Logger.log(Log.INFO, "VBTriviaTurn", "Question score timer cancelled");
            questionTimer.cancel();
            questionTimer = null;
        }
    }

    public void handleData(Map<String, String> data) {

    }
}
