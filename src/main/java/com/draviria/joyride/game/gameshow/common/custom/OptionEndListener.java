/*
 * Logs the end of one option's appear animation through the owning question view, reusing the
 * task's question number, option number and show id.
 */
package com.draviria.joyride.game.gameshow.common.custom;

import com.draviria.joyride.utils.JoyrideAnimationUtils;

public class OptionEndListener implements JoyrideAnimationUtils.AnimationListener {
    public final OptionStartTask optionStartTask;

    public OptionEndListener(OptionStartTask optionStartTask) {
        this.optionStartTask = optionStartTask;
    }

    @Override
    public void onAnimationEnd() {
        this.optionStartTask.questionFlow.logAnimationEvent(this.optionStartTask.questionNum, this.optionStartTask.optionNumber, this.optionStartTask.showId, false);
    }
}
