/*
 * Models a Drawzzle puzzle: answer options, jumbled letters, word lengths and a correct-answer
 * map. Its title combines a per-letter placeholder string built from the word lengths with the
 * jumbled letters, and it checks answers by option index the same way the Crush question does.
 */
package com.draviria.joyride.models.gameshow.drawzzle;

import android.text.TextUtils;

import com.draviria.joyride.game.model.BaseGameContent;
import com.draviria.joyride.models.gameshow.toppop.TopPopOption;

import java.util.List;
import java.util.Map;

import app.util.Utils;

public class DrawzzleGSQuestion extends BaseGameContent {

    public List<TopPopOption> options;
    public String jumbledLetters;
    public List<Integer> wordArray;
    public Map<String, String> correctAnswer;

    /**
     * Records the simple class name, DrawzzleGSQuestion, in the inherited type field.
     */
    public DrawzzleGSQuestion() {
        this.type = DrawzzleGSQuestion.class.getSimpleName();
    }

    public DrawzzleGSQuestion(List<TopPopOption> options) {
        this();
        this.options = options;
    }

    public List<TopPopOption> getOptions() {
        return options;
    }

    public String getJumbledLetters() {
        return jumbledLetters;
    }

    /**
     * Calls Utils.concatPair once for each letter of each word and once more after each word. For
     * example, wordArray [3,2] makes 3+1+2+1 = 7 calls. A null or empty wordArray returns "".
     */
    public String getQuestionAsterisks() {
        String asterisks = "";
        if ( wordArray != null && wordArray.size() > 0) {
            for(int wordLength: wordArray) {
                for (int i=0; i<wordLength; i++) {
                    asterisks = Utils.concatPair(asterisks, "");
                }
                asterisks = Utils.concatPair(asterisks, "");
            }
        }
        return asterisks;
    }

    /**
     * The placeholder string comes first; the jumbled letters are appended only when they are
     * non-empty.
     */
    @Override
    public String getTitle() {
        String questionString = getQuestionAsterisks();

        if(!TextUtils.isEmpty(getJumbledLetters())){
            questionString = Utils.newBuilderString(questionString).append(getJumbledLetters()).toString();
        }
        return questionString;
    }

    public List<Integer> getWordArray() {
        return wordArray;
    }

    /**
     * The index may be a String or an Integer; any other type stays at -1 and yields false. For
     * example, 1 returns options.get(1).isCorrect().
     */
    @Override
    public boolean isCorrectAnswer(Object answer) {
        Integer answerInt = -1;
        if (answer instanceof String) {
            answerInt = Integer.valueOf((String) answer);
        } else if(answer instanceof Integer) {
            answerInt = (Integer) answer;
        }
        return
                answerInt >= 0 &&
                options.get(answerInt) != null &&
                options.get(answerInt).isCorrect();
    }

    public void setOptions(List<TopPopOption> options) {
        this.options = options;
    }

    public void setJumbledLetters(String jumbledLetters) {
        this.jumbledLetters = jumbledLetters;
    }

    public void setWordArray(List<Integer> wordArray) {
        this.wordArray = wordArray;
    }

    public Map<String, String> getCorrectAnswer() {
        return correctAnswer;
    }

    /**
     * Reads only the "answerValue" key. It returns "" when the map is null or that value is empty,
     * and otherwise returns the value itself.
     */
    public String getCorrectAnswerString() {
        String correctAnswerStr = "";
        if (correctAnswer != null) {
            if(!TextUtils.isEmpty(correctAnswer.get("answerValue"))) {
                correctAnswerStr = Utils.newBuilderString(correctAnswerStr)
                        .append(correctAnswer.get("answerValue")).toString();
            }
        }

        return correctAnswerStr;
    }

    public void setCorrectAnswer(Map<String, String> correctAnswer) {
        this.correctAnswer = correctAnswer;
    }
}
