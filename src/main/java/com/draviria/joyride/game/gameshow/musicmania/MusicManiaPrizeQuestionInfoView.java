/*
 * Shows a prize-and-question card or a plain game message over the game, with child views inflated
 * and looked up by initViews from every constructor. showPrizeQuestionInfo fills the card, picks
 * its background from the InfoType ordinal and leaves the card hidden; it also records in
 * totalInfoDuration how long the caller should keep the info up. animateIn then reveals the card
 * with a delayed scale-up posted on a main-looper Handler. hideInfo and fadeOutInfo shrink the
 * card away and reset infoType to null, and cancelAnimations drops any pending post from that
 * Handler.
 */
package com.draviria.joyride.game.gameshow.musicmania;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.draviria.joyride.R;

import app.gameshow.host.GameShowTheme;
import app.gameshow.host.InfoType;
import app.domain.GameType;

public class MusicManiaPrizeQuestionInfoView extends RelativeLayout {

    public TextView infoTitle;
    public TextView questionInfo;
    public LinearLayout gameMessageLayout;
    public TextView gameMessageInfo;
    public TextView prizeDescription;
    public ConstraintLayout parentLayout;
    public LottieAnimationView lottieBackground;
    public ImageView prizeBanner;
    public Handler handler;

    /**
     * Last type passed to showPrizeQuestionInfo; the shrink end actions in hideInfo and
     * fadeOutInfo set it back to null, and isStandardInfo reads it.
     */
    public InfoType infoType = null;

    /**
     * Starts at 200; showPrizeQuestionInfo sets 2000 for ordinals 0, 1, 2, 3 and 5 and 200 for
     * ordinal 4, and leaves it unchanged for any other ordinal.
     */
    public int totalInfoDuration = 200;

    /**
     * Every constructor calls initViews, so the view fields are set before any other method runs;
     * because initViews calls the overridable getLayoutId during construction, an override must
     * not rely on its own class's fields.
     */
    public MusicManiaPrizeQuestionInfoView(Context context) {
        super(context);
        initViews();
    }

    public MusicManiaPrizeQuestionInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MusicManiaPrizeQuestionInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MusicManiaPrizeQuestionInfoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * infoType must be non-null because its ordinal is read; a null prizeTheme skips the banner,
     * colours and background images, but the chosen case still sets the texts, visibility and
     * duration.
     */
    public void showPrizeQuestionInfo(GameType gameType, InfoType infoType, String description, String question, GameShowTheme prizeTheme, boolean big) {
        if (prizeTheme != null) {
            prizeBanner.setImageDrawable(getResources().getDrawable(prizeTheme.winnerBannerRes));
            prizeDescription.setTextColor(getResources().getColor(prizeTheme.blueOptionColorRes));
            prizeDescription.setShadowLayer(5, 5, 5, getResources().getColor(prizeTheme.overlayColorRes));
        }
        // Only Drawzzle changes the title; for any other game type the title keeps whatever text
        // it had before.
        if (gameType == GameType.GameShowDrawzzle) {
            infoTitle.setText("Drawing");
        }

        this.infoType = infoType;
        // Cases follow InfoType's declaration order, so reordering that enum changes which branch
        // runs; ordinals 0, 1 and 2 differ only in which static theme drawable becomes the
        // background.
        switch (infoType.ordinal()) {
            case 0:
                prizeDescription.setText(description);
                questionInfo.setText(question);
                //cancel current animation
                stopAnimation(true);
                if (prizeTheme != null) {
                    lottieBackground.setImageDrawable(getResources().getDrawable(prizeTheme.dollarBgRes));
                }
                showBackground();
                parentLayout.setVisibility(GONE);
                gameMessageLayout.setVisibility(GONE);

                totalInfoDuration = 2000;
                break;

            case 1:
                prizeDescription.setText(description);
                questionInfo.setText(question);
                //cancel current animation
                stopAnimation(true);
                if (prizeTheme != null) {
                    lottieBackground.setImageDrawable(getResources().getDrawable(prizeTheme.keyBgRes));
                }
                showBackground();
                parentLayout.setVisibility(GONE);
                gameMessageLayout.setVisibility(GONE);

                totalInfoDuration = 2000;
                break;
            case 2:
                prizeDescription.setText(description);
                questionInfo.setText(question);
                //cancel current animation
                stopAnimation(true);
                if (prizeTheme != null) {
                    lottieBackground.setImageDrawable(getResources().getDrawable(prizeTheme.tokenBgRes));
                }
                lottieBackground.setVisibility(VISIBLE);
                parentLayout.setVisibility(GONE);
                gameMessageLayout.setVisibility(GONE);

                totalInfoDuration = 2000;
                break;
            case 3:
                prizeDescription.setText(description);
                questionInfo.setText(question);
                // Clears a static drawable left by an earlier call before the looping star-burst
                // is loaded; unlike ordinal 5, this branch does not call stopAnimation first.
                lottieBackground.setImageResource(0);

                if (prizeTheme != null) {
                    loadAnimation(prizeTheme);
                }

                showBackground();
                parentLayout.setVisibility(GONE);
                gameMessageLayout.setVisibility(GONE);

                totalInfoDuration = 2000;
                break;
            case 4:
                // Message mode: the card and background are hidden, description is unused,
                // question becomes the message text, and alpha is reset to 1.
                hideViews();

                totalInfoDuration = 200;

                gameMessageLayout.setVisibility(VISIBLE);
                gameMessageLayout.setAlpha(1.0f);
                gameMessageInfo.setText(question);
                setVisibility(VISIBLE);

                break;
            case 5:
                prizeDescription.setText(description);
                questionInfo.setText(question);
                //cancel current animation
                stopAnimation(true);
                if (prizeTheme != null) {
                    loadAnimation(prizeTheme);
                }

                showBackground();
                parentLayout.setVisibility(GONE);
                gameMessageLayout.setVisibility(GONE);

                totalInfoDuration = 2000;
                break;
        }
    }

    /**
     * gameMessageLayout is left untouched, so a message already on screen stays visible.
     */
    public void hideViews() {
        parentLayout.setVisibility(GONE);
        lottieBackground.setVisibility(GONE);
    }

    public void showBackground() {
        if (lottieBackground != null) {
            lottieBackground.setVisibility(VISIBLE);
        }
    }

    public int getTotalInfoDuration() {
        return totalInfoDuration;
    }

    public void setUpQuestionInfo(String description) {
        questionInfo.setText(description);
    }

    /**
     * Loads prizeTheme.starBurstAnimationFile, with its images read from the "images" assets
     * folder, and loops it until stopAnimation cancels it.
     */
    public final void loadAnimation(@NonNull final GameShowTheme prizeTheme) {
        showBackground();

        this.lottieBackground.setImageAssetsFolder("images");
        this.lottieBackground.setAnimation(prizeTheme.starBurstAnimationFile);
        this.lottieBackground.loop(true);
        this.lottieBackground.playAnimation();
    }

    /**
     * Acts only when lottieBackground.isAnimating() returns true. andHide additionally clears the view's
     * animation.
     */
    public void stopAnimation(boolean andHide) {
        if (this.lottieBackground.isAnimating()) {
            this.lottieBackground.cancelAnimation();
            if (andHide) {
                this.lottieBackground.clearAnimation();
            }
        }
    }

    public void initViews() {
        // Inflating with this as root attaches the layout's views as children, so the layout from
        // getLayoutId must contain every id looked up below; the main-looper handler makes delayed
        // runnables touch views on the UI thread.
        View view = LayoutInflater.from(getContext()).inflate(getLayoutId(), this);
        lottieBackground = view.findViewById(R.id.ivBackground);
        infoTitle = view.findViewById(R.id.tvInfoTitleNormal);
        questionInfo = view.findViewById(R.id.tvQuestionInfo);
        gameMessageLayout = view.findViewById(R.id.llGameMessageInfo);
        prizeDescription = view.findViewById(R.id.tvPrizeDescription);
        prizeBanner = view.findViewById(R.id.ivPrizeBanner);
        parentLayout = view.findViewById(R.id.clParentLayout);
        gameMessageInfo = view.findViewById(R.id.tvGameMessageInfo);
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * For INFO_TYPE_STANDARD only this view and its background are shown. For any other type the
     * card starts at scale 0.1 and, 50 ms later, grows to 1 over 400 ms with an overshoot of
     * tension 1.15, so it briefly passes full size before settling.
     */
    public void animateIn(InfoType infoType) {
        setVisibility(VISIBLE);
        showBackground();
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

    /**
     * Does nothing unless the card is visible, and only then stops the background loop without
     * clearing it. The 100 ms shrink ends by hiding the card, clearing infoType and making the
     * background INVISIBLE, so it keeps its layout space.
     */
    public void fadeOutInfo() {

        if (parentLayout.getVisibility() == VISIBLE) {
            stopAnimation(false);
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
     * Same shrink as fadeOutInfo, except that the background loop is stopped even when the card is
     * already hidden.
     */
    public void hideInfo() {
        stopAnimation(false);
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

    public boolean isStandardInfo() {
        return infoType != null && infoType == InfoType.INFO_TYPE_STANDARD;
    }

    /**
     * Hides the card at once and removes every pending Handler post, so a cancel within 50 ms of
     * animateIn keeps the scale-up from starting.
     */
    public void cancelAnimations() {
        parentLayout.clearAnimation();
        gameMessageLayout.clearAnimation();
        parentLayout.setVisibility(GONE);
        handler.removeCallbacksAndMessages(null);
    }

    public int getLayoutId() {
        return R.layout.layout_mm_question_info;
    }
}
