/*
 * Holds a top-pop game-show question made only of answer options. Its title lists the option
 * values, and an answer is checked by index against those options.
 */
package com.draviria.joyride.models.gameshow.toppop;

import com.draviria.joyride.game.model.BaseGameContent;
import com.draviria.joyride.models.gameshow.common.QuestionOption;

import java.util.List;

import app.util.Utils;

public class TopPopGSQuestion extends BaseGameContent {
    public List<TopPopOption> options;

    public TopPopGSQuestion() {
        super();
        this.type = TopPopGSQuestion.class.getSimpleName() ;
    }

    public TopPopGSQuestion(List<TopPopOption> options){
        this();
        this.options = options;
    }

    public List<TopPopOption> getOptions() {
        return options;
    }

    @Override
    public String getTitle() {
        String res = "";
        for (QuestionOption option : options) {
            // Each option adds ',option:<value>' and substring(1) removes the leading comma, so
            // the values Red and Blue give 'option:Red,option:Blue'.
            res = Utils.concatTwo(res, ",option:").append(option.getValue()).toString();
        }
        return res.substring(1);
    }

    @Override
    public boolean isCorrectAnswer(Object option) {
        // A numeric string or an Integer picks the option index; any other type stays -1 and the
        // method returns false.
        Integer optId = -1;
        if(option instanceof String){
            optId = Integer.valueOf((String) option);
        }else if(option instanceof Integer){
            optId = (Integer) option;
        }
        return (optId >= 0
                && options.get(optId) != null
                && options.get(optId).isCorrect());
    }

    public void setOptions(List<TopPopOption> options) {
        this.options = options;
    }
}
