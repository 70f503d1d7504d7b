/*
 * Shows a star total as a badge made of count text, a background and a static star image, plus a
 * Lottie star animation that can stand in for the image for a few loops. playEntrance brings the
 * parts in with short enter animations. startStarAnimation swaps the static star for the looping
 * animation and swaps back once it stops. setStarCount only changes the text.
 */
package com.draviria.joyride.game.gameshow.tcrush.customViews;

import android.animation.Animator;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.airbnb.lottie.LottieAnimationView;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.draviria.joyride.R;

import app.battle.analytics.JoyrideUtils;

public class StarsCounterView extends RelativeLayout {

    public TextView countText;
    public View background;
    public LottieAnimationView starAnimation;
    public ImageView starImage;
    /**
     * Counts repeats of the current star animation run; startStarAnimation resets it to zero.
     */
    public int animationLoops = 0;

    public StarsCounterView(Context context) {
        super(context);
        bindViews();
    }

    /**
     * The background is made visible when its 900 ms fade starts. The count text slides in, and
     * the star zooms in around pivot (40, 40).
     */
    public void playEntrance() {
        setVisibility(VISIBLE);
        YoYo.with(Techniques.FadeIn).duration(900)
                .onStart(new YoYo.AnimatorCallback() {
                    @Override
                    public void call(Animator animator) {
                        background.setVisibility(VISIBLE);
                    }
                })
                .playOn(background);
        JoyrideUtils.playSlideInAlphaTop(countText, getContext());
        YoYo.with(Techniques.ZoomIn).pivot(40, 40).duration(600).playOn(starImage);
    }
    public void stopAnimation(){
        starAnimation.cancelAnimation();
    }

    /**
     * Every constructor calls this, so the child fields are set right after the layout is inflated
     * into this view.
     */
    public void bindViews() {
        View parent = LayoutInflater.from(getContext()).inflate(R.layout.view_trivia_crush_stars_counter, this);
        countText = parent.findViewById(R.id.tvCount);
        background = parent.findViewById(R.id.vBackground);
        starAnimation = parent.findViewById(R.id.starAnimation);
        starImage = parent.findViewById(R.id.ivStarAnimation);
    }

    public void startStarAnimation() {
        starAnimation.setVisibility(VISIBLE);
        starImage.setVisibility(INVISIBLE);
        // The animation JSON is loaded from assets, and its images from the "images" asset folder.
        starAnimation.setImageAssetsFolder("images");
        starAnimation.setAnimation("StarAnimationOne.json");
        starAnimation.loop(true);
        starAnimation.playAnimation();
        animationLoops = 0;

        // Clearing listeners first keeps repeated calls from stacking handlers on the same Lottie
        // view.
        starAnimation.removeAllAnimatorListeners();
        starAnimation.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // End and cancel both restore the static star, so the image returns however the
                // animation stops.
                starImage.setVisibility(VISIBLE);
                starAnimation.setVisibility(INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                starImage.setVisibility(VISIBLE);
                starAnimation.setVisibility(INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                // The first repeat sets the count to 1 and the second sets it to 2 and cancels.
                // The loop therefore stops after two full passes.
                animationLoops++;
                if (animationLoops > 1) {
                    starAnimation.cancelAnimation();
                }
            }
        });

    }

    public void setStarCount(int starCount) {
        setStarCount(String.valueOf(starCount));
    }

    public void setStarCount(String starCount) {
        countText.setText(starCount);
    }

    public StarsCounterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bindViews();
    }

    public StarsCounterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bindViews();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public StarsCounterView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        bindViews();
    }
}
