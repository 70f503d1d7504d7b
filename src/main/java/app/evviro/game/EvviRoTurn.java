/*
 * Holds one question turn: the quiz, the answer texts already taken, the texts of all its answers,
 * and the time left. findAnswerByKeyword matches a spoken word against answers not yet taken, and
 * markAnswered takes an answer. getAnswerScore looks up an answer's score, and a
 * QuestionScoreTimer lowers timeLeft tick by tick.
 */
package app.evviro.game;

import android.os.CountDownTimer;

import com.draviria.joyride.game.model.EvviRoAnswer;
import com.draviria.joyride.game.model.EvviRoQuiz;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.support.Logger;

public class EvviRoTurn {
    public EvviRoQuiz quiz;
    public CountDownTimer scoreTimer;
    /**
     * Texts of answers already claimed; markAnswered keeps the list free of duplicates.
     */
    public List<String> answeredTexts;
    public List<String> answerTexts;
    public EvviRoGame owner;
    /**
     * Starts at the owner's max time per question and drops by one on each QuestionScoreTimer
     * tick.
     */
    public int timeLeft;

    /**
     * Cancels and clears the timer; a second call does nothing because the field is then null.
     */
    public void cancelTimer() {
        if (this.scoreTimer != null) {
            Logger.log(4, "VBFFTurn", "Question score timer cancelled");
            this.scoreTimer.cancel();
            this.scoreTimer = null;
        }
    }

    public EvviRoTurn(EvviRoQuiz paramEvviRoQuiz, EvviRoGame paramEvviRoGame, List<String> paramList) {
        this.owner = paramEvviRoGame;
        this.quiz = paramEvviRoQuiz;
        this.answeredTexts = new ArrayList();
        ArrayList localArrayList = new ArrayList();
        this.answerTexts = localArrayList;
        ArrayList localArrayList2 = new ArrayList();
        for (EvviRoAnswer answer : quiz.getAnswers()) {
            localArrayList2.add(answer.getAnswerText());
        }
        this.answerTexts = localArrayList2;
        // A new turn has no timer yet, so this cancel does nothing.
        cancelTimer();
        this.timeLeft = this.owner.getMaxTimePerQuestion2();
    }

    /**
     * Returns the text of the first answer, in quiz order, that is not yet taken and has a keyword
     * equal to the word. The keyword is trimmed but the word is not, and case is ignored. Returns
     * null when nothing matches.
     */
    public String findAnswerByKeyword(String paramString) {
        for (EvviRoAnswer localEvviRoAnswer : this.quiz.getAnswers()) {
            if (!this.answeredTexts.contains(localEvviRoAnswer.getAnswerText())) {
                for (String str : localEvviRoAnswer.getCorrectAnswerKeywords()) {
                    if (str.trim().equalsIgnoreCase(paramString)) {
                        return localEvviRoAnswer.getAnswerText();
                    }
                }
            }
        }
        return null;

    }

    public void markAnswered(String paramString) {
        if (!this.answeredTexts.contains(paramString)) {
            this.answeredTexts.add(paramString);
        }
    }

    /**
     * Uses an exact, case-sensitive text match; an unknown text scores 0.
     */
    public int getAnswerScore(String paramString) {
        for (EvviRoAnswer localEvviRoAnswer : this.quiz.getAnswers()) {
            if (localEvviRoAnswer.getAnswerText().equals(paramString)) {
                return localEvviRoAnswer.getScore();
            }
        }
        return 0;
    }

    public void recordScoreEvent(Map<String, String> paramMap) {
    }
}
