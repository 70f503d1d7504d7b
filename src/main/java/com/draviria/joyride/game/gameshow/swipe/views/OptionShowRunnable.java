/*
 * Runnable that SwipeQuestionView.showOptions posts after a delay to put the answer options on
 * screen, holding the arguments of that call until it runs. When run, it lets the root layout draw
 * children past its bounds and makes the question flow visible. It may start the freeze countdown,
 * then hands the stored arguments to the flow view's showOptions. 300 ms later it posts an
 * OptionsShownRunnable, which reads animationType and isActive back from this instance.
 */
package com.draviria.joyride.game.gameshow.swipe.views;

import android.os.Handler;

import com.draviria.joyride.game.model.BaseGameContent;

public class OptionShowRunnable implements Runnable {
    public final SwipeQuestionView owner;
    public final boolean skipFreeze;
    public final long timestamp;
    public final int questionIndex;
    public final BaseGameContent content;
    public final boolean isActive;
    public final Handler handler;
    public final boolean revealAnswer;
    public final int animationType;

    public OptionShowRunnable(SwipeQuestionView owner, boolean skipFreeze, long timestamp, int questionIndex, BaseGameContent content, boolean isActive, Handler handler, boolean revealAnswer, int animationType) {
        this.owner = owner;
        this.skipFreeze = skipFreeze;
        this.timestamp = timestamp;
        this.questionIndex = questionIndex;
        this.content = content;
        this.isActive = isActive;
        this.handler = handler;
        this.revealAnswer = revealAnswer;
        this.animationType = animationType;
    }

    @Override
    public void run() {
        // Reverses the setClipChildren(true) made in SwipeQuestionView.animateQuestionIn, so the
        // options can draw outside the layout's bounds.
        SwipeQuestionView.getConstraintLayout(owner).setClipChildren(false);
        owner.setQuestionFlowVisible(true);
        // The countdown starts only when shouldUseFreezeCountdown() is false and skipFreeze, which
        // comes from the shouldLockOption argument of SwipeQuestionView.showOptions, is false.
        if (!owner.shouldUseFreezeCountdown() && !skipFreeze) {
            owner.showFreezeCountdown();
        }

        // Options animate in selectable (the card swipes only for an active player), and
        // revealAnswer is passed as shouldBeHidden.
        owner.questionFlowView.showOptions(timestamp, questionIndex, content, isActive, this.owner, handler, 100, true, true, owner.gameShowTheme.get(), revealAnswer);

        //wait for options shown
        handler.postDelayed(new OptionsShownRunnable(this), 300);

    }
}
