/*
 * Ties the splash activity to its main animation. When the animation starts, the second explosion
 * view is hidden and its own animation is stopped. When it ends, the activity's state is advanced.
 */
package app.activities;

import android.animation.Animator;
import android.view.View;

import com.draviria.joyride.activities.SplashscreenActivity;

import app.util.Utils;

public class SplashAnimationListener implements Animator.AnimatorListener {

    public final SplashscreenActivity activity;

    public SplashAnimationListener(SplashscreenActivity splashscreenActivity) {
        this.activity = splashscreenActivity;
    }

    public void onAnimationCancel(Animator animator) {
    }

    public void onAnimationEnd(Animator animator) {
        Utils.newBuilderString("anim end ").append(System.currentTimeMillis() % 60000).append("").toString();
        SplashscreenActivity.advanceState(activity);
    }

    public void onAnimationRepeat(Animator animator) {
    }

    public void onAnimationStart(Animator animator) {
        // GONE also takes the view out of layout, not only out of sight.
        activity.explosionView2.setVisibility(View.GONE);
        activity.explosionView2.cancelAnimation();
    }
}
