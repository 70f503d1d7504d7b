/*
 * Holds a swipe game-show question: the profiles shown to the player and the answer options, each
 * of which can be marked correct. getTitle builds a text label from the profiles, and
 * isCorrectAnswer checks a chosen option index against the options list. Both read the lists, so
 * those lists must be set first by the two-argument constructor or by the setters.
 */
package com.draviria.joyride.models.gameshow.swipe;

import com.draviria.joyride.game.model.BaseGameContent;
import com.draviria.joyride.models.gameshow.common.QuestionOption;

import java.util.List;

import app.util.Utils;

public class SwipeGSQuestion extends BaseGameContent {
    public List<QuestionOption> options;

    public List<SwipeProfile> profiles;

    public SwipeGSQuestion() {
        super();
        // Records the concrete class name as the content type; the two-argument constructor calls
        // this one first, so both constructors set the type.
        this.type = SwipeGSQuestion.class.getSimpleName() ;
    }
    public SwipeGSQuestion(List<SwipeProfile> profiles, List<QuestionOption> options){
        this();
        this.profiles = profiles;
        this.options = options;
    }

    public List<QuestionOption> getOptions() {
        return options;
    }

    public List<SwipeProfile> getProfiles() {
        return profiles;
    }

    @Override
    public String getTitle() {
        // With several profiles, each one adds ',profileName:<name>,profileAge: <age>' and
        // substring(1) drops the leading comma, so Ana 24 and Ben 30 give
        // 'profileName:Ana,profileAge: 24,profileName:Ben,profileAge: 30'. A single profile gives
        // 'Ana, 24'.
        if (profiles.size() > 1) {
            String res = "";
            for (SwipeProfile profile : profiles) {
                res = Utils.concatTwo(res, ",profileName:").append(profile.getName()).append
                        (",profileAge: ").append(profile.getAge()).toString();
            }
            return res.substring(1);
        } else {
            return profiles.get(0).getName() + ", " + profiles.get(0).getAge();
        }
    }

    @Override
    public boolean isCorrectAnswer(Object option) {
        // The option arrives as a numeric string or an Integer index, so '2' and 2 both test
        // options.get(2); any other type keeps -1 and the answer counts as wrong.
        Integer optId = -1;
        if(option instanceof String){
            optId = Integer.valueOf((String) option);
        }else if(option instanceof Integer){
            optId = (Integer) option;
        }
        return (options != null
                && optId >= 0
                && options.get(optId) != null
                && options.get(optId).isCorrect());
    }

    public void setOptions(List<QuestionOption> options) {
        this.options = options;
    }

    public void setProfiles(List<SwipeProfile> profiles) {
        this.profiles = profiles;
    }
}
