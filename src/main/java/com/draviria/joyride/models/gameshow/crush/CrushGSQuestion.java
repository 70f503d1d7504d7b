/*
 * Models a Crush question as a list of TopPopOption entries, builds a title from the option
 * values, and checks a submitted option index against that option's correct flag.
 */
package com.draviria.joyride.models.gameshow.crush;

import com.draviria.joyride.game.model.BaseGameContent;
import com.draviria.joyride.models.gameshow.toppop.TopPopOption;

import java.util.List;

import app.util.Utils;

public class CrushGSQuestion extends BaseGameContent {

    public List<TopPopOption> options;

    /**
     * Records the simple class name, CrushGSQuestion, in the inherited type field.
     */
    public CrushGSQuestion() {
        this.type = CrushGSQuestion.class.getSimpleName();
    }

    public CrushGSQuestion(List<TopPopOption> options) {
        this();
        this.options = options;
    }

    public List<TopPopOption> getOptions() {
        return options;
    }

    /**
     * Appends each option value after a separator built by Utils.concatTwo, then drops the first
     * character of the result with substring(1).
     */
    @Override
    public String getTitle() {
        String questionString = "";
        for (TopPopOption option:
             options) {
            questionString = Utils.concatTwo(questionString, ",option:").append(option.getValue()).toString();
        }
        return questionString.substring(1);
    }

    /**
     * Takes the index as a String or an Integer; any other type leaves it at -1, which fails the
     * check. For example, "2" selects options.get(2) and returns its isCorrect flag.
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

}
