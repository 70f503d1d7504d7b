/*
 * Animator listener for the loading animation. It clears the animation's background when the
 * animation starts and hides and clears it when it ends; cancel and repeat do nothing.
 */
package app.gameshow.launchpad;

import android.animation.Animator;
import android.graphics.Color;
import android.view.View;

public class PopupAnimationListener implements Animator.AnimatorListener {

    public final GameShowFragment gameScreen;

    public PopupAnimationListener(GameShowFragment gameShowFragment) {
        gameScreen = gameShowFragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Android animators also call onAnimationEnd after a cancel, so a cancelled animation is
        // hidden here too.
        gameScreen.loadingAnimation.setVisibility(View.GONE);
        gameScreen.loadingAnimation.clearAnimation();
    }

    @Override
    public void onAnimationStart(Animator animation) {
        gameScreen.loadingAnimation.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
