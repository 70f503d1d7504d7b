/*
 * On every repeat of a looping animation, asks the splash activity to show its animation once
 * startup has begun. Start, end and cancel are ignored.
 */
package app.activities;

import android.animation.Animator;

import com.draviria.joyride.activities.SplashscreenActivity;

public class SplashAnimationRepeatListener implements Animator.AnimatorListener {

    public final SplashscreenActivity activity;

    public SplashAnimationRepeatListener(SplashscreenActivity splashscreenActivity) {
        activity = splashscreenActivity;
    }

    public void onAnimationCancel(Animator animator) {
    }

    public void onAnimationEnd(Animator animator) {
    }

    public void onAnimationRepeat(Animator animator) {
        SplashscreenActivity.showAnimationIfStarted(activity);
    }

    public void onAnimationStart(Animator animator) {
    }
}
