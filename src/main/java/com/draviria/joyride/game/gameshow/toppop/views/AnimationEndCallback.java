/*
 * Listener that AnimationStarter passes to the fast bubble-appear animation. When that animation
 * ends, it reports the matching end event to the starter's flow view, and only for a positive
 * option number.
 */
package com.draviria.joyride.game.gameshow.toppop.views;

import com.draviria.joyride.utils.JoyrideAnimationUtils;

public class AnimationEndCallback implements JoyrideAnimationUtils.AnimationListener {
    public final AnimationStarter starter;

    public AnimationEndCallback(AnimationStarter animationStarter) {
        this.starter = animationStarter;
    }

    @Override
    public void onAnimationEnd() {
        if (this.starter.optionNum > 0) {
            this.starter.flowView.logAnimationEvent(this.starter.questionNum, this.starter.optionNum, this.starter.time, false);
        }
    }
}
