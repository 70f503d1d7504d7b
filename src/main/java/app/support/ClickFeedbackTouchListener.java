/*
 * Gives a view press-and-release feedback before reporting a click. Touch down plays a pressed
 * animation on view, and touch up plays a release animation. Only when the release animation ends
 * does it swing animatedView, if present, and then call the delegate's onClick. The click
 * therefore arrives after the animations, not on touch up. The animations run on the stored view,
 * whatever view v the event came from.
 */
package app.support;

import android.animation.Animator;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.draviria.joyride.R;
import com.draviria.joyride.views.ViewClickedAnimDelegate;

public final class ClickFeedbackTouchListener implements View.OnTouchListener {
    public final View view;

    /**
     * Optional view that swings after the release animation; when it is null, onClick fires as
     * soon as the release animation ends.
     */
    public final View  animatedView;

    public final ViewClickedAnimDelegate delegate;

    public ClickFeedbackTouchListener(View view, View animatedView, ViewClickedAnimDelegate delegate) {
        this.view = view;
        this.animatedView = animatedView;
        this.delegate = delegate;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            // Returning true claims the gesture, so the matching ACTION_UP is delivered to this
            // listener.
            case MotionEvent.ACTION_DOWN:
                Animation btnAnimPressed = AnimationUtils.loadAnimation(view.getContext(), R.anim.btn_pressed_anim);
                view.startAnimation(btnAnimPressed);
                return true;
            case MotionEvent.ACTION_UP:
                Animation btnAnimReleased = AnimationUtils.loadAnimation(view.getContext(), R.anim.btn_released_anim);
                btnAnimReleased.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (animatedView != null) {

                            // Swings for 900 ms with the pivot at x = 35, and the delegate's
                            // onClick waits until the swing ends.
                            YoYo.with(Techniques.Swing)
                                    .duration(900)
                                    .pivotX(35f)
                                    .withListener(new Animator.AnimatorListener() {
                                        @Override
                                        public void onAnimationStart(Animator animation) {

                                        }

                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            if (delegate != null)
                                                delegate.onClick();
                                        }

                                        @Override
                                        public void onAnimationCancel(Animator animation) {

                                        }

                                        @Override
                                        public void onAnimationRepeat(Animator animation) {

                                        }
                                    })
                                    .playOn(animatedView);
                        } else {
                            if (delegate != null)
                                delegate.onClick();
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                view.startAnimation(btnAnimReleased);
                return false;

        }
        // Move, cancel and other actions return false without animating, so a cancelled press gets
        // no release animation and no click.
        return false;
    }
}
