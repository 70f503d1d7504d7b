/*
 * Continues a QualifyierView's cut animation once its progress animation ends. After a wait it
 * plays either the qualified sequence or the eliminated one, and in both cases tells the view's
 * state listener whether the limit was reached. The qualified path hands over to
 * HideAfterFadeCallback and QualifyierAnimationEndListener; the eliminated path posts
 * EliminatedRunnable 400 ms later.
 */
package gameshow.tcrush.view;

import android.animation.Animator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.draviria.joyride.R;
import com.draviria.joyride.game.gameshow.tcrush.customViews.QualifierStateListener;
import com.draviria.joyride.game.gameshow.tcrush.customViews.QualifyierView;

import app.battle.analytics.JoyrideUtils;

public class EliminationAnimatorListener implements Animator.AnimatorListener {
    public final int targetProgress;
    public final QualifyierView view;

    public EliminationAnimatorListener(QualifyierView view, int targetProgress) {
        this.view = view;
        this.targetProgress = targetProgress;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // The wait pads the sequence out to 5000 ms by subtracting the animation time for
        // targetProgress, but never drops below 400 ms. For example, 3000 leaves 2000, while 4800
        // would leave 200 and is raised to 400.
        int remainingDuration = 5000 - QualifyierView.durationOf(this.view, this.targetProgress);
        if (remainingDuration <= 400) {
            remainingDuration = 400;
        }
        this.view.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                QualifyierView qualifyierView = EliminationAnimatorListener.this.view;
                // reachedLimit is read when the delayed runnable runs, not when this listener was
                // created.
                if (qualifyierView.reachedLimit) {
                    String text = qualifyierView.isTeam ? "Your Team Made It!" : "You Made It!";
                    qualifyierView.youMadeItGradient.setText(text);
                    qualifyierView.youMadeItGradient.setVisibility(View.VISIBLE);
                    JoyrideUtils.playZoomOutAnimation(qualifyierView.starsAnimation, qualifyierView.getContext());
                    JoyrideUtils.playZoomOutAnimation(qualifyierView.starsLayout, qualifyierView.getContext());
                    JoyrideUtils.playZoomOutAnimation(qualifyierView.cutText, qualifyierView.getContext());
                    qualifyierView.cutText.setVisibility(View.INVISIBLE);
                    YoYo.with(Techniques.FadeOut).onEnd(new HideAfterFadeCallback(qualifyierView)).duration(300L).playOn(qualifyierView.cutBarWhite);
                    Animation animation = AnimationUtils.loadAnimation(qualifyierView.getContext(), R.anim.fade_in_and_out);
                    animation.setAnimationListener(new QualifyierAnimationEndListener(qualifyierView));
                    qualifyierView.youMadeItWhite.startAnimation(animation);
                } else {
                    // On the eliminated path, the knocked-out bar shows the target progress and
                    // fades in, while the secondary bar is hidden and the primary bar reset to 0.
                    qualifyierView.knockedOutBar.setProgress(EliminationAnimatorListener.this.targetProgress);
                    JoyrideUtils.animateAlpha(qualifyierView.knockedOutBar, 1.0f);
                    JoyrideUtils.playZoomOutAnimation(qualifyierView.starsAnimation, qualifyierView.getContext());
                    JoyrideUtils.playZoomOutAnimation(qualifyierView.starsLayout, qualifyierView.getContext());
                    qualifyierView.secondaryBar.setVisibility(View.GONE);
                    qualifyierView.primaryBar.setProgress(0);
                    qualifyierView.cutText.setVisibility(View.INVISIBLE);
                    qualifyierView.handler.postDelayed(new EliminatedRunnable(qualifyierView), 400L);
                }
                // The listener is told right away, before the chained animations of either path
                // finish; a null listener is skipped.
                QualifierStateListener stateListener = qualifyierView.stateListener;
                if (stateListener != null) {
                    stateListener.onEliminationCompleted(qualifyierView.reachedLimit);
                }
            }
        }, (long) remainingDuration);
    }
}
