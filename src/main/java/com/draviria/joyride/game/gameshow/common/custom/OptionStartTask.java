/*
 * Reveals one answer option after a delay. run logs a start event through the question view, then
 * plays the bubble appear animation on that option's view. The animation's end listener logs the
 * matching end event.
 */
package com.draviria.joyride.game.gameshow.common.custom;

import android.util.Log;

import app.support.Logger;
import app.battle.analytics.JoyrideUtils;
import app.util.Utils;

public class OptionStartTask implements Runnable {
    public final QuestionFlowView questionFlow;
    public final int optionNumber;
    public final BaseOptionView optionView;
    public final long showId;
    public final int questionNum;

    public OptionStartTask(QuestionFlowView questionFlowView, int questionNum, int optionNumber, long showId, BaseOptionView baseOptionView) {
        this.questionFlow = questionFlowView;
        this.questionNum = questionNum;
        this.optionNumber = optionNumber;
        this.showId = showId;
        this.optionView = baseOptionView;
    }

    @Override
    public void run() {
        Logger.log(Log.INFO, "Shows::QFlowView", Utils.newBuilderString("initialize::animation::start question_num: ").append(this.questionNum).append(" option number: ").append(this.optionNumber).toString());
        this.questionFlow.logAnimationEvent(this.questionNum, this.optionNumber, this.showId, true);
        // The listener holds this task, so the end event carries the same question, option and
        // show values as the start event.
        JoyrideUtils.playAppearsBubble(this.optionView, this.questionFlow.getContext(), new OptionEndListener(this));
    }
}
