/*
 * Holds the arguments of an entry animation started by animateQuestionIn and runs its second step
 * once the first scale of progressView ends. That step stops the running animation and grows
 * progressView to infoHeightDp over 500 ms, storing the new animator in infoAnimator so
 * cancelPendingWork can stop it. The fields are passed unchanged to ProgressShowListener, which
 * reads them back by name.
 */
package com.draviria.joyride.game.gameshow.musicmania;

import com.draviria.joyride.game.model.BaseGameContent;
import com.draviria.joyride.utils.JoyrideAnimationUtils;

import app.battle.analytics.JoyrideUtils;
import app.support.AppUtils;

public class ProgressHideListener implements JoyrideAnimationUtils.AnimationListener {

    public final MusicManiaQuestionView outer;
    public final int optionIndex;
    public final int countdownSeconds;
    public final long timestamp;
    public final BaseGameContent content;
    public final int extra;
    public final int delayMs;
    public final boolean flag;
    public final boolean animate;
    public final boolean resume;
    public final boolean hideInfo;
    public final boolean present;
    public final Runnable onStart;
    public final Runnable onEnd;
    public final boolean keepFreeze;

    public ProgressHideListener(MusicManiaQuestionView outer, final int optionIndex, final int countdownSeconds, final long timestamp, final BaseGameContent content, final int extra, final int delayMs, final boolean flag, final boolean animate, final boolean resume, final boolean hideInfo, final boolean present, final Runnable onStart, final Runnable onEnd, boolean keepFreeze) {
        this.outer = outer;
        this.optionIndex = optionIndex;
        this.countdownSeconds = countdownSeconds;
        this.timestamp = timestamp;
        this.content = content;
        this.extra = extra;
        this.delayMs = delayMs;
        this.flag = flag;
        this.animate = animate;
        this.resume = resume;
        this.hideInfo = hideInfo;
        this.present = present;
        this.onStart = onStart;
        this.onEnd = onEnd;
        this.keepFreeze = keepFreeze;
    }

    /**
     * Field names follow this constructor's order, not animateQuestionIn's names: delayMs holds
     * its animate value and extra its countdownInterval, and ProgressShowListener puts each one
     * back into presentQuestion's matching slot.
     */
    @Override
    public void onAnimationEnd() {
        outer.cancelViewAnimation(outer.progressView);
        outer.infoAnimator = JoyrideUtils.playScaleSequence(outer.progressView, AppUtils.dpToPx(outer.infoHeightDp, outer.getResources()), 500, new ProgressShowListener(this));
    }
}
