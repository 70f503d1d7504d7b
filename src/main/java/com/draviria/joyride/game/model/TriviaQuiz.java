/*
 * One trivia question with its correct answer and two keyword lists, one for correct and one for
 * incorrect answers. The quiz id is the inherited gameContentId, so getQuizId and setQuizId read
 * and write that shared field. getTitle returns the question text, so code that shows a content
 * title displays the question.
 */
package com.draviria.joyride.game.model;

import java.util.List;

public class TriviaQuiz extends BaseGameContent {
    public String question;
    public List<String> correctAnswerKeywords;
    public List<String> incorrectAnswerKeywords;

    public String correctAnswer;

    public TriviaQuiz() {
    }

    public String getCorrectAnswer() {
        return correctAnswer;
    }

    public List<String> getCorrectAnswerKeywords() {
        return correctAnswerKeywords;
    }

    public List<String> getIncorrectAnswerKeywords() {
        return incorrectAnswerKeywords;
    }

    public String getQuestion() {
        return question;
    }

    public long getQuizId() {
        return gameContentId;
    }

    public void setCorrectAnswer(String correctAnswer) {
        this.correctAnswer = correctAnswer;
    }

    public void setCorrectAnswerKeywords(List<String> correctAnswerKeywords) {
        this.correctAnswerKeywords = correctAnswerKeywords;
    }

    public void setIncorrectAnswerKeywords(List<String> incorrectAnswerKeywords) {
        this.incorrectAnswerKeywords = incorrectAnswerKeywords;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setQuizId(long quizId) {
        this.gameContentId = quizId;
    }

    @Override
    public String getTitle() {
        return question;
    }
}
