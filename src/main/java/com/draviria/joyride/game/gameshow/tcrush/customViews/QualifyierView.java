/*
 * Animates a qualifier bar that takes a percentage from 0 to 100 and scales it to a 0–400 progress
 * range. The bar fills linearly at 50 ms per percent while a star counter counts up over the same
 * time. animateProgress hands per-frame and end handling to separate listener objects.
 * animateResult handles both inline, and one second after the bar fills it replaces the bar and
 * labels with a result message through showResultText. Both paths call resetViews first and share
 * limitToConvertNeonToGradient and reachedLimit, which decide whether the secondary bar follows
 * the fill and whether the primary bar fades near its end. Delayed work goes through one Handler,
 * so cancelPending drops all of it.
 */
package com.draviria.joyride.game.gameshow.tcrush.customViews;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.airbnb.lottie.LottieAnimationView;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.draviria.joyride.R;

import app.battle.analytics.JoyrideUtils;
import app.game.base.GameManager;
import gameshow.tcrush.view.ProgressUpdateListener;
import gameshow.tcrush.view.EliminationAnimatorListener;
import gameshow.tcrush.view.HideViewCallback;
import gameshow.tcrush.view.QualifyierTextAnimationListener;
import app.domain.GameType;

public class QualifyierView extends RelativeLayout {

    /**
     * primaryBar's max is set to 400 in initViews, so its progress is always four times the
     * percentage being shown.
     */
    public ProgressBar primaryBar, secondaryBar, knockedOutBar;
    public TextView starsCounterText, cutText, knockedOut, youMadeItWhite, youMadeItGradient,qualifierSubText;
    public View cutBarWhite;
    public ImageView cutImage;
    /**
     * Holds the delayed result step posted by animateResult; cancelPending clears everything
     * pending on it.
     */
    public Handler handler;
    public LinearLayout starsLayout;
    public LottieAnimationView starsAnimation;
    public QualifierStateListener stateListener;
    /**
     * Percentage at or above which reachedLimit is set. The setter only accepts 1–99, and
     * animateProgress resets it to 80 whenever it clamps top.
     */
    public int limitToConvertNeonToGradient = 80;
    /**
     * True when the current run's top reached the limit. It makes the secondary bar track the fill
     * and lets updateBarAlpha fade the primary bar.
     */
    public boolean reachedLimit = false;
    /**
     * Written by animateProgress, setTeamRemainingText and showFinalRound; showFinalRound adds the
     * remaining-teams line only while this is above zero.
     */
    public int teamsRemaining = 0;
    public boolean isTeam = false;


    public QualifyierView(Context context) {
        super(context);
        initViews();
    }

    // Static helper so other classes can compute the animation duration for this view
    public static int durationOf(QualifyierView view, int top) {
        // Gives the same value as toDuration; for example, top 60 gives 3000 ms.
        return view.toDuration(top);
    }

    /**
     * Inflates the layout into this view and caches its children. Every constructor calls it, so
     * the child-view fields are set before any other method runs.
     */
    public void initViews(){
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_qualifyier, this);

        this.primaryBar = (ProgressBar) view.findViewById(R.id.primaryBar);
        this.secondaryBar = (ProgressBar) view.findViewById(R.id.secondaryBar);
        this.knockedOutBar = (ProgressBar) view.findViewById(R.id.knockedOutBar);
        this.starsCounterText = (TextView) view.findViewById(R.id.tvStarsCounter);
        this.starsLayout = (LinearLayout) view.findViewById(R.id.llStarCounter);
        this.starsAnimation = view.findViewById(R.id.ivStars);
        this.youMadeItWhite = view.findViewById(R.id.youMadeItWhite);
        this.youMadeItGradient = view.findViewById(R.id.youMadeItGradient);
        this.knockedOut = (TextView) view.findViewById(R.id.knockedOut);
        this.cutBarWhite = view.findViewById(R.id.cutBarWhite);

        this.cutImage = view.findViewById(R.id.ivTheCut);
        this.cutText = view.findViewById(R.id.tvCutText);

        this.qualifierSubText = view.findViewById(R.id.tvQualifierSubText);

        // A Handler built without a Looper binds to the current thread's looper, so the view must
        // be created on a looper thread such as the UI thread.
        handler = new Handler();
        // 400 steps give four progress units per percent, which matches the top*4 end values of
        // the fill animators.
        primaryBar.setMax(400);

        // Horizontal shader from x 0 to x 400 px with the three colour resources at stops 0, 0.5
        // and 1. CLAMP keeps the edge colours beyond that span, so text wider than 400 px stays
        // the last colour.
        LinearGradient textGradient = new LinearGradient(0, 0, 400, 0, new int[]{JoyrideUtils.getColorOrDefault(getContext(),R.color.ligthPink),JoyrideUtils.getColorOrDefault(getContext(),R.color.neonBlue),JoyrideUtils.getColorOrDefault(getContext(),R.color.vibrantGreen)},new float[]{0,0.5f,1.0f}, Shader.TileMode.CLAMP);
        youMadeItGradient.getPaint().setShader(textGradient);

    }
    /**
     * Restores the bars and cut marker to their starting look before each run. scaleY goes back to
     * 1 so a bar left shrunk by an earlier run shows at full height.
     */
    public final void resetViews(){
        knockedOutBar.setVisibility(View.VISIBLE);
        primaryBar.setVisibility(View.VISIBLE);
        secondaryBar.setVisibility(View.VISIBLE);
        cutBarWhite.setVisibility(View.VISIBLE);
        cutBarWhite.setAlpha(1);
        cutImage.setVisibility(View.INVISIBLE);
        knockedOutBar.setScaleY(1f);
        primaryBar.setScaleY(1f);
        knockedOut.setVisibility(INVISIBLE);
        youMadeItGradient.setVisibility(GONE);
        qualifierSubText.setVisibility(GONE);
    }
    /**
     * Hides the bars, stars and cut marker and zeroes the primary progress. It leaves the headline
     * and sub-text alone; resetViews handles those.
     */
    public void hideAll(){
        secondaryBar.setVisibility(GONE);
        primaryBar.setProgress(0);
        starsLayout.setVisibility(INVISIBLE);
        primaryBar.setVisibility(INVISIBLE);
        cutImage.setVisibility(INVISIBLE);
        cutText.setVisibility(INVISIBLE);
        cutBarWhite.setVisibility(INVISIBLE);
        starsAnimation.setVisibility(INVISIBLE);
        knockedOutBar.setVisibility(INVISIBLE);

    }
    /**
     * Reuses the knock-out label for the all-eliminated message and hides the gradient headline in
     * its place.
     */
    public void showEliminated(){
        knockedOut.setText("All Teams Eliminated");
        knockedOut.setVisibility(VISIBLE);
        youMadeItGradient.setVisibility(INVISIBLE);

    }
    public void setIsTeam(boolean isTeam) {
        this.isTeam = isTeam;
    }

    /**
     * Out-of-range values such as 0 or 100 are ignored, and the previous limit is kept.
     */
    public void setLimitToConvertNeonToGradient(int limitToConvertNeonToGradient) {
        if(limitToConvertNeonToGradient >= 1 && limitToConvertNeonToGradient <= 99)
            this.limitToConvertNeonToGradient = limitToConvertNeonToGradient;
    }

    public void setQualifierStateListener(QualifierStateListener stateListener){
        this.stateListener = stateListener;

    }
    /**
     * Shows "Final Round" with a sub-line that fades in from transparent over 250 ms. A count of 1
     * or less, including 0, gets the singular "Team".
     */
    public void setTeamRemainingText(int teams){
        teamsRemaining = teams;
        qualifierSubText.setVisibility(VISIBLE);
        qualifierSubText.setAlpha(0);
        youMadeItGradient.setText("Final Round");
        youMadeItGradient.setVisibility(VISIBLE);
        String remaining;
        if(teamsRemaining > 1){
            remaining = teamsRemaining +" Teams Remaining";
        }
        else {
            remaining = teamsRemaining +" Team Remaining";
        }

        qualifierSubText.setText(remaining);

        qualifierSubText.animate().alpha(1).setDuration(250).start();
    }
    /**
     * top is a percentage, and negative input does nothing. With the default limit 80, top 85 is
     * clamped to 100 and the bar runs 0→400 over 5000 ms with reachedLimit true. Top 80 is not
     * clamped but still sets reachedLimit. Top 50 runs 0→200 over 2500 ms with reachedLimit false.
     */
    public void animateProgress(int top, int totalStarsEarned, int teams, int cutIn){
        if (top < 0) return;
        // Clamping happens before reachedLimit is computed, so any top above the limit always
        // counts as reaching it.
        if(top > limitToConvertNeonToGradient) {
            top = 100;
            // Example: with a limit of 60, top 70 becomes 100 and the limit returns to 80;
            // reachedLimit is still true because 100 ≥ 80.
            this.setLimitToConvertNeonToGradient(80);
        }
        cutText.setText(cutIn + "");
        cutText.setVisibility(VISIBLE);

        if(top>=limitToConvertNeonToGradient){
            reachedLimit = true;
        }else{
            reachedLimit = false;
        }
        // resetViews runs before the bars start, so each run begins with full-height, visible
        // bars.
        resetViews();
        teamsRemaining = teams;
        primaryBar.setAlpha(1);
        knockedOutBar.setAlpha(0f);

        starsAnimation.setVisibility(VISIBLE);
        starsAnimation.playAnimation();

        // Copied to an effectively final local because top may be reassigned above and the
        // listeners need a fixed value.
        int finalTop = top;
        ValueAnimator primaryAnim = ValueAnimator.ofInt(0, top*4);
        primaryAnim.setInterpolator(new LinearInterpolator());
        primaryAnim.setDuration(toDuration(top));

        primaryAnim.addUpdateListener(new ProgressUpdateListener(this,finalTop));

        primaryAnim.addListener(new EliminationAnimatorListener(this,finalTop));

        primaryAnim.start();

        // Passing finalTop gives the star count the same duration as the bar, so both finish
        // together.
        animateStarCount(totalStarsEarned,finalTop);
    }
    public QualifyierView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public QualifyierView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public QualifyierView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * 50 ms per percent: top 100 takes 5000 ms, top 20 takes 1000 ms, and 0 gives a zero-length
     * animation.
     */
    public final int toDuration(int top) {
        return top * 50;
    }

    /**
     * top is the current percent (progress/4) and finalTop is the target. Fading happens only when
     * the target is at or above the limit, and only over the last 20 percent. With finalTop 100,
     * top 80 gives alpha 1.0, top 90 gives 0.5, and top 100 hides the bar.
     */
    public final void updateBarAlpha(int top,int finalTop){
        if(finalTop < limitToConvertNeonToGradient) return;
        if(top < finalTop-20) return;
        if(top == finalTop) {
            primaryBar.setAlpha(0);
            return;
        }
        float alphaValue = (float) (finalTop-top)/20.0f;

        primaryBar.setAlpha(alphaValue);
    }
    /**
     * The clamp threshold here is a fixed 80 rather than the current limit. reachedLimit is
     * cleared first and set again only when top is clamped.
     */
    public void animateResult(int top, int qualifiedIn, int cutIn,int starsEarnedTotal) {
        if (top < 0) return;
        reachedLimit = false;
        primaryBar.setAlpha(1);
        if(top >= 80) {
            top = 100;
            this.setLimitToConvertNeonToGradient(80);
            reachedLimit = true;
        }
        resetViews();

        primaryBar.setAlpha(1);
        knockedOutBar.setAlpha(0f);

        // The star row is shown at once only for a zero total; otherwise animateStarCount below
        // makes it visible while counting.
        starsLayout.setVisibility(INVISIBLE);
        if(starsEarnedTotal == 0){
            starsLayout.setVisibility(VISIBLE);
            starsCounterText.setText(starsEarnedTotal + "");
        }
        cutText.setText(cutIn + "");
        cutText.setVisibility(VISIBLE);
        cutImage.setVisibility(INVISIBLE);

        int finalTop = top;
        ValueAnimator primaryAnim = ValueAnimator.ofInt(0, finalTop*4);
        primaryAnim.setInterpolator(new LinearInterpolator());
        primaryAnim.setDuration(toDuration(finalTop));

        primaryAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int progress = (int) animation.getAnimatedValue();
                    primaryBar.setProgress(progress);
                    if(reachedLimit){
                        // The secondary bar receives the percentage, not the 0–400 value.
                        secondaryBar.setProgress(progress/4);
                    }
                    updateBarAlpha(progress/4,finalTop);
                }
            });

            primaryAnim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    String qualifyMsg = "Bottom " + qualifiedIn + " Percent!";
                    boolean isWinCase = false;
                    // The button game type always shows the "reached" message and skips the cut
                    // comparison, so no knock-out bar is drawn.
                    if(GameManager.getInstance().currentGame.gameType == GameType.GameShowTCrushButton) {
                        qualifyMsg = qualifiedIn + " Percent Reached!";
                    }else {
                        // qualifiedIn below cutIn is the losing case: the knock-out bar shows the
                        // reached top and shrinks, and the primary bar dims to 10%.
                        if (qualifiedIn < cutIn) {
                            qualifyMsg = "Bottom " + qualifiedIn + " Percent!";
                            knockedOutBar.setProgress(finalTop);
                            JoyrideUtils.shrinkViewToZero(knockedOutBar,1.0f);
                            primaryBar.setAlpha(0.1f);
                        } else {
                            // Rounds the top share up to the next multiple of 5 and caps it at 20.
                            // qualifiedIn 88 gives top 12 and "Top 15". qualifiedIn 90 gives 10
                            // and still "Top 15", because exact multiples also move up.
                            // qualifiedIn 70 gives 35, capped to "Top 20".
                            int top = 100 - qualifiedIn;
                            int roundedTop = top + 5 - top % 5;
                            isWinCase = true;
                            if (roundedTop > 20) roundedTop = 20;
                            qualifyMsg = "Top " + roundedTop + " Percent!";
                        }
                    }
                    // Final copies so the delayed Runnable can capture the chosen message and
                    // outcome.
                    boolean finalIsWinCase = isWinCase;
                    String finalQualifyMsg = qualifyMsg;
                    // The result swap waits one second after the bar fills; cancelPending removes
                    // it if called before then.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            JoyrideUtils.playZoomOutAnimation(starsAnimation, getContext());
                            JoyrideUtils.playZoomOutAnimation(starsLayout, getContext());
                            secondaryBar.setVisibility(View.GONE);
                            primaryBar.setProgress(0);
                            JoyrideUtils.playZoomOutAnimation(cutText, getContext());
                            YoYo.with(Techniques.FadeOut).onEnd(new HideViewCallback(QualifyierView.this)).duration(300).playOn(cutBarWhite);
                            QualifyierView.showResultText(QualifyierView.this, finalQualifyMsg, finalIsWinCase, false);
                        }
                    }, 1000);
                }
                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            primaryAnim.start();

        if(starsEarnedTotal>0)
        {
            starsAnimation.setVisibility(VISIBLE);
            starsAnimation.playAnimation();
            animateStarCount(starsEarnedTotal,finalTop);
        }

    }

    /**
     * Colours the knock-out label red and starts a single shrink Animation instance on both bars.
     * The message and flags go to QualifyierTextAnimationListener, which receives that animation's
     * callbacks.
     */
    public static void showResultText(QualifyierView qualifyierView, String qualifyMsg, boolean qualified, boolean hideOnEnd) {
        qualifyierView.knockedOut.setTextColor(qualifyierView.getResources().getColor(R.color.red_trivia_incorrect));
        Animation shrinkAnim = AnimationUtils.loadAnimation(qualifyierView.getContext(), R.anim.shrink);
        shrinkAnim.setAnimationListener(new QualifyierTextAnimationListener(qualifyierView,qualifyMsg,qualified,hideOnEnd));

        qualifyierView.knockedOutBar.startAnimation(shrinkAnim);
        qualifyierView.primaryBar.startAnimation(shrinkAnim);
    }

    /**
     * Plays the shrink animation on view and runs onComplete when it ends, skipping a null
     * onComplete. If a NullPointerException is thrown while setting this up, it is only printed
     * and onComplete is not run.
     */
    public final void shrinkThen(View view, final Runnable onComplete) {
        try {

            Animation shrinkAnim = AnimationUtils.loadAnimation(getContext(), R.anim.shrink);
            shrinkAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (onComplete != null) {
                        onComplete.run();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            view.startAnimation(shrinkAnim);

        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    /**
     * Removes every pending callback on this view's handler, including the delayed result swap
     * posted by animateResult.
     */
    public void cancelPending() {
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Counts from 0 to finalValue over the bar's duration for top. No interpolator is set, so it
     * uses ValueAnimator's default easing rather than the bars' linear fill. The star animation is
     * hidden when the count reaches finalValue; with finalValue 0, the first update already
     * matches.
     */
    public final void animateStarCount(int finalValue,int top) {
            starsLayout.setVisibility(VISIBLE);
            ValueAnimator valueAnimator = ValueAnimator.ofInt(0, finalValue);
            valueAnimator.setDuration(toDuration(top));
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int val = (int) animation.getAnimatedValue();
                    starsCounterText.setText(String.valueOf(val));

                    if(val==finalValue){
                        starsAnimation.setVisibility(INVISIBLE);

                    }
                }
            });
            valueAnimator.start();
    }

    /**
     * The interpolator maps t to |t−1|, which plays the shrink animation backwards so the headline
     * grows out of the shrunk state. When it ends, the remaining-teams line is added only if
     * teamsRemaining is still above zero.
     */
    public void showFinalRound(int teams) {
        teamsRemaining = teams;
        youMadeItGradient.setText("Final Round");
        youMadeItGradient.setVisibility(VISIBLE);
        Animation shrinkAnim = AnimationUtils.loadAnimation(getContext(), R.anim.shrink);
        shrinkAnim.setInterpolator(new Interpolator() {
            @Override
            public float getInterpolation(float input) {
                return Math.abs(input-1.0f);
            }
        });
        youMadeItGradient.startAnimation(shrinkAnim);
        shrinkAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if(teamsRemaining > 0) {
                    setTeamRemainingText(teams);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }
}
