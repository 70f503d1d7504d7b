/*
 * Final step of the entry animation: once progressView has grown, it pins the view to the bottom,
 * sets questionReady, and then sets the countdown value and calls presentQuestion with the carried
 * arguments.
 */
package com.draviria.joyride.game.gameshow.musicmania;

import com.draviria.joyride.utils.JoyrideAnimationUtils;

public class ProgressShowListener implements JoyrideAnimationUtils.AnimationListener {
    public final ProgressHideListener parent;

    public ProgressShowListener(ProgressHideListener parent) {
        this.parent = parent;
    }

    @Override
    public void onAnimationEnd() {
        MusicManiaQuestionView outer = parent.outer;
        outer.applyProgressConstraints();
        outer.questionReady = true;
        // An option that showTurnResult already stored in selectedOption is not presented again.
        if (outer.selectedOption != parent.optionIndex) {
            outer.getFreezeCountDown().setCountdownValue(parent.countdownSeconds, true);
            outer.presentQuestion(parent.timestamp, parent.content, parent.optionIndex, parent.extra, parent.countdownSeconds, parent.delayMs, parent.flag, parent.animate, parent.resume, parent.hideInfo, parent.present, parent.onStart, parent.onEnd, parent.keepFreeze);
        }
    }
}
