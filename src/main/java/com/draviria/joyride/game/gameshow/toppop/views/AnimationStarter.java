/*
 * Runnable that showOptions in TopPopQuestionFlowView posts with a delay, to reveal one of the
 * displayed views. It logs the start and reports an animation-start event for a positive option
 * number. It then plays the fast appear animation with an AnimationEndCallback, which reports the
 * matching end.
 */
package com.draviria.joyride.game.gameshow.toppop.views;

import android.view.View;
import android.util.Log;

import app.support.Logger;
import app.battle.analytics.JoyrideUtils;

public class AnimationStarter implements Runnable {
    public final TopPopQuestionFlowView flowView;
    public final int questionNum;
    public final int optionNum;
    public final long time;
    public final View view;

    public AnimationStarter(TopPopQuestionFlowView topPopQuestionFlowView, int questionNum, int optionNum, long time, View view) {
        this.flowView = topPopQuestionFlowView;
        this.questionNum = questionNum;
        this.optionNum = optionNum;
        this.time = time;
        this.view = view;
    }

    @Override
    public void run() {
        Logger.log(Log.INFO, "Shows::QFlowView", new StringBuilder("initialize::animation::start").append(" question_num: ").append(this.questionNum).append(" option number: ").append(this.optionNum).toString());
        // showOptions passes 0 for the first option, -1 for the separator and 1 for the second, so
        // only the second option passes this check.
        if (this.optionNum > 0) {
            this.flowView.logAnimationEvent(this.questionNum, this.optionNum, this.time, true);
        }
        JoyrideUtils.playAppearsBubbleFastAnimation(this.view, this.flowView.getContext(), new AnimationEndCallback(this));
    }
}
