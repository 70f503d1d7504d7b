/*
 * Shows a Quizzo prize-and-question card or a single game message line, with a Lottie view as its
 * background. showPrizeQuestionInfo needs a theme and first resets the styling that some cases
 * change. It then fills the content by InfoType ordinal and stores in totalInfoDuration how long
 * the info should stay up. animateIn scales the card in after a 50 ms delay on a main-looper
 * Handler; hideInfo shrinks it and clears infoType, fadeOutGameMessage fades the message line, and
 * cancelAnimations drops pending posts.
 */
package com.draviria.joyride.game.gameshow.quizzo;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.draviria.joyride.R;

import app.support.AppUtils;
import app.gameshow.host.GameShowTheme;
import app.gameshow.host.InfoType;

public class QuizzoPrizeQuestionInfoView extends RelativeLayout {

    public TextView questionInfo;
    public TextView prizeDescription;
    public ConstraintLayout parentLayout;
    public LottieAnimationView lottieBackground;
    public ImageView prizeBanner;
    public Handler handler;
    public TextView gameMessageInfo;

    public InfoType infoType = null;

    public int totalInfoDuration = 200;

    public QuizzoPrizeQuestionInfoView(Context context) {
        super(context);
        initViews();
    }

    public QuizzoPrizeQuestionInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public QuizzoPrizeQuestionInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public QuizzoPrizeQuestionInfoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    public void showPrizeQuestionInfo(InfoType infoType, String description, String question, GameShowTheme prizeTheme) {
        // With no theme nothing changes, not even infoType or totalInfoDuration, so the view keeps
        // what the previous call set up.
        if (prizeTheme == null)
            return;
        prizeBanner.setImageDrawable(getResources().getDrawable(prizeTheme.winnerBannerRes));
        prizeDescription.setTextColor(getResources().getColor(prizeTheme.blueOptionColorRes));

        this.infoType = infoType;
        // These resets undo what ordinals 5 and 6 change, so a bold description, 30 dp margin or
        // solid background from an earlier call does not carry into this one.
        setQuestionInfoMarginBottom(10);
        prizeDescription.setTypeface(Typeface.create(prizeDescription.getTypeface(), Typeface.NORMAL));
        lottieBackground.setBackgroundColor(getResources().getColor(R.color.transparent));
        // Cases follow InfoType's declaration order. Ordinals 0 to 2 differ only in which static
        // theme drawable fills the background, and ordinals above 6 get only the resets above.
        switch (infoType.ordinal()) {
            case 0:
                prizeDescription.setText(description);
                questionInfo.setText(question);
                //cancel current animation
                stopAnimation(true);
                lottieBackground.setImageDrawable(getResources().getDrawable(prizeTheme.dollarBgRes));
                lottieBackground.setVisibility(VISIBLE);
                prizeBanner.setVisibility(VISIBLE);
                gameMessageInfo.setVisibility(GONE);
                totalInfoDuration = 2000;
                break;
            case 1:
                prizeDescription.setText(description);
                questionInfo.setText(question);
                //cancel current animation
                stopAnimation(true);
                lottieBackground.setImageDrawable(getResources().getDrawable(prizeTheme.keyBgRes));
                lottieBackground.setVisibility(VISIBLE);
                gameMessageInfo.setVisibility(GONE);
                prizeBanner.setVisibility(VISIBLE);
                totalInfoDuration = 2000;
                break;
            case 2:
                prizeDescription.setText(description);
                questionInfo.setText(question);
                //cancel current animation
                stopAnimation(true);
                lottieBackground.setImageDrawable(getResources().getDrawable(prizeTheme.tokenBgRes));
                lottieBackground.setVisibility(VISIBLE);
                prizeBanner.setVisibility(VISIBLE);
                gameMessageInfo.setVisibility(GONE);
                totalInfoDuration = 2000;
                break;
            case 3:
                prizeDescription.setText(description);
                questionInfo.setText(question);
                // Clears any static drawable from an earlier call before the star-burst loops;
                // unlike ordinal 5, this branch does not call stopAnimation first.
                lottieBackground.setImageResource(0);

                loadAnimation(prizeTheme);

                lottieBackground.setVisibility(VISIBLE);
                gameMessageInfo.setVisibility(GONE);
                prizeBanner.setVisibility(VISIBLE);
                totalInfoDuration = 2000;
                break;
            // Message mode: the card and background go away, question becomes the message text and
            // description is unused. Alpha is restored to 1 because fadeOutGameMessage leaves it
            // at 0.
            case 4:
                parentLayout.setVisibility(GONE);
                gameMessageInfo.setVisibility(VISIBLE);
                gameMessageInfo.setAlpha(1f);
                gameMessageInfo.setText(question);
                lottieBackground.setVisibility(GONE);
                totalInfoDuration = 200;

                setVisibility(VISIBLE);
                break;
            case 5:
                prizeDescription.setText(description);
                questionInfo.setText(question);
                //cancel current animation
                stopAnimation(true);

                loadAnimation(prizeTheme);

                // Puts a solid colour behind the star-burst; the transparent reset at the top of
                // the next call removes it.
                lottieBackground.setBackgroundColor(getResources().getColor(R.color.blue_trivia_option));
                lottieBackground.setVisibility(VISIBLE);
                prizeBanner.setVisibility(VISIBLE);

                gameMessageInfo.setVisibility(GONE);
                totalInfoDuration = 2000;
                break;
            // Drops the banner, shows the description in bold white instead of the theme colour,
            // and gives the question 30 dp of bottom margin instead of 10; like ordinal 4, it also
            // makes this view visible itself.
            case 6:
                gameMessageInfo.setVisibility(GONE);
                questionInfo.setText(question);
                prizeBanner.setVisibility(GONE);

                loadAnimation(prizeTheme);
                lottieBackground.setVisibility(VISIBLE);

                totalInfoDuration = 2000;
                setVisibility(VISIBLE);

                prizeDescription.setTypeface(prizeDescription.getTypeface(), Typeface.BOLD);
                prizeDescription.setTextColor(getResources().getColor(R.color.white));
                prizeDescription.setText(description);

                setQuestionInfoMarginBottom(30);
                break;
            default:
                break;
        }
    }

    /**
     * Loads prizeTheme.starBurstAnimationFile, with images from the "images" assets folder, and
     * loops it until stopAnimation cancels it.
     */
    public final void loadAnimation(final GameShowTheme prizeTheme) {
        lottieBackground.setVisibility(VISIBLE);

        this.lottieBackground.setImageAssetsFolder("images");
        this.lottieBackground.setAnimation(prizeTheme.starBurstAnimationFile);
        this.lottieBackground.loop(true);
        this.lottieBackground.playAnimation();
    }

    /**
     * Acts only while the background is animating, and true also clears the view's animation;
     * showPrizeQuestionInfo passes true before swapping backgrounds, while hideInfo passes false.
     */
    public final void stopAnimation(boolean andHide) {
        if (this.lottieBackground.isAnimating()) {
            this.lottieBackground.cancelAnimation();
            if (andHide) {
                this.lottieBackground.clearAnimation();
            }
        }
    }

    public void initViews() {
        // Inflating with this as root attaches the layout's views as children; the main-looper
        // handler makes delayed runnables run on the UI thread.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_prize_question_info, this);
        lottieBackground = view.findViewById(R.id.ivBackground);
        questionInfo = view.findViewById(R.id.tvQuestionInfo);
        prizeDescription = view.findViewById(R.id.tvPrizeDescription);
        prizeBanner = view.findViewById(R.id.ivPrizeBanner);
        parentLayout = view.findViewById(R.id.clParentLayout);
        gameMessageInfo = view.findViewById(R.id.tvGameMessageInfo);
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * For INFO_TYPE_STANDARD only this view becomes visible. Otherwise the card starts at scale
     * 0.1 and 50 ms later grows to 1 over 400 ms with an overshoot of tension 1.15. The
     * background's visibility is left as showPrizeQuestionInfo set it.
     */
    public void animateIn(InfoType infoType) {
        setVisibility(VISIBLE);
        if (infoType != InfoType.INFO_TYPE_STANDARD) {
            parentLayout.setVisibility(VISIBLE);
            parentLayout.setScaleX(0.1f);
            parentLayout.setScaleY(0.1f);

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    parentLayout.animate().scaleY(1).scaleX(1).setDuration(400)
                            .setInterpolator(new OvershootInterpolator(1.15f)).start();
                }
            }, 50);
        }
    }

    public void hideInfo() {
        stopAnimation(false);
        // Only a visible card is shrunk, over 100 ms. At the end the card is hidden, infoType
        // becomes null and the background goes INVISIBLE; the loop is stopped in every case.
        if (parentLayout.getVisibility() == VISIBLE) {
            parentLayout.animate().scaleX(0.1f).scaleY(0.1f).setDuration(100).withEndAction(new Runnable() {
                @Override
                public void run() {
                    parentLayout.setVisibility(GONE);
                    infoType = null;
                    lottieBackground.setVisibility(INVISIBLE);
                }
            }).start();
        }
    }

    /**
     * False once hideInfo has cleared infoType.
     */
    public boolean isStandardInfo() {
        return infoType != null && infoType == InfoType.INFO_TYPE_STANDARD;
    }

    /**
     * Hides the card at once and removes every pending Handler post, so a cancel within 50 ms of
     * animateIn keeps the scale-up from starting.
     */
    public void cancelAnimations() {
        parentLayout.clearAnimation();
        gameMessageInfo.clearAnimation();
        parentLayout.setVisibility(GONE);
        handler.removeCallbacksAndMessages(null);
    }

    public void fadeOutGameMessage() {
        // Only a visible message is faded, to alpha 0 over 200 ms and then GONE; ordinal 4 sets
        // alpha back to 1 when a message is shown again.
        if (gameMessageInfo.getVisibility() == VISIBLE) {
            gameMessageInfo.animate().alpha(0f).setDuration(200).withEndAction(new Runnable() {
                @Override
                public void run() {
                    gameMessageInfo.setVisibility(GONE);
                }
            }).start();

        }
    }

    public int getTotalInfoDuration() {
        return totalInfoDuration;
    }

    public void setQuestionInfoMarginBottom(int margin) {
        // The cast requires tvQuestionInfo's layout params to be ConstraintLayout ones. Only the
        // bottom margin takes the argument, converted from dp to pixels, so 10 gives ten dp on any
        // screen density.
        ViewGroup.MarginLayoutParams params = (ConstraintLayout.LayoutParams) questionInfo.getLayoutParams();

        params.setMargins(params.topMargin, params.topMargin, params.topMargin, AppUtils.dpToPx(margin, getResources()));
        questionInfo.setLayoutParams(params);
    }

    public void setUpQuestionInfo(String description) {
        questionInfo.setText(description);
    }
}
