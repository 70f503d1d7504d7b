/*
 * Models a game show question as its text plus a list of options. It finds the correct option and
 * judges a submitted answer, which may be an index or the text of an index. A question with no
 * correct option, or with no options, accepts every answer.
 */
package com.draviria.joyride.models.gameshow.common;

import com.draviria.joyride.game.model.BaseGameContent;

import java.util.List;

public class GameShowQuestion extends BaseGameContent {

    public String text;
    public List<QuestionOption> options;

    public GameShowQuestion() {
    }

    /**
     * True only when options is set and at least one option is marked correct.
     */
    private boolean hasCorrectAnswer() {
        return getCorrectOption() != null;
    }

    public GameShowQuestion(String text, List<QuestionOption> options) {
        this.text = text;
        this.options = options;
    }

    /**
     * Returns the index of the first correct option, or null when none is. For options [wrong,
     * right, right] it returns 1. It loops over options directly, so options must not be null
     * here, unlike in getCorrectOption.
     */
    public Integer getCorrectAnswer() {
        int num = 0;
        for (QuestionOption option : this.options) {
            if (option.isCorrect()) {
                return num;
            }
            num++;
        }
        return null;
    }

    /**
     * Returns the first correct option. It returns null when options is null or when no option is
     * correct.
     */
    public QuestionOption getCorrectOption() {
        if (hasOptions()) {
            for (QuestionOption genericOption : this.options) {
                if (genericOption.isCorrect()) {
                    return genericOption;
                }
            }
        }
        return null;
    }

    public List<QuestionOption> getOptions() {
        return this.options;
    }

    public String getText() {
        return text;
    }

    @Override
    public String getTitle() {
        return this.text;
    }

    public boolean hasOptions() {
        return getOptions() != null;
    }

    @Override
    public boolean isCorrectAnswer(Object answer) {
        // With no correct option to compare against, any answer counts as right.
        if (!hasCorrectAnswer()) {
            return true;
        }
        // The answer arrives either as an option index or as its text form
        int selectedOptionId = -1;
        if (answer instanceof String) {
            // Integer.valueOf throws NumberFormatException for text that is not a whole number,
            // such as "b". An answer of any type other than String or Integer keeps -1 and so is
            // judged wrong.
            selectedOptionId = Integer.valueOf((String) answer);
        } else if (answer instanceof Integer) {
            selectedOptionId = (Integer) answer;
        }
        // The index must be in range, or options.get throws. For example, answer "2" returns true
        // only when options[2] exists, is not null, and is marked correct.
        if (selectedOptionId >= 0 && this.options.get(selectedOptionId) != null && this.options.get(selectedOptionId).isCorrect()) {
            return true;
        }
        return false;
    }

    public void setOptions(List<QuestionOption> options) {
        this.options = options;
    }

    public void setText(String text) {
        this.text = text;
    }
}
