/*
 * Shows the winners announcement: a banner, a trophy, an optional second image and a text with the
 * winner count over a star-burst background. applyTheme sets the images, the shadow colour and the
 * countdown layout, and records whether the second image should reappear. show plays entrance
 * animations, and hide zooms each part out. When the banner finishes, hide makes the whole view
 * GONE and notifies the caller. showViews restores the parts that hide left hidden.
 */
package com.draviria.joyride.game.gameshow.common.winnerflow.views;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.draviria.joyride.R;
import com.draviria.joyride.utils.JoyrideAnimationUtils;

import app.gameshow.host.GameShowTheme;
import app.battle.analytics.JoyrideUtils;
import app.support.AppUtils;
import app.support.HideAfterAnimationListener;

public class AnnouncementView extends RelativeLayout {
    public ImageView trophyImage;
    public ImageView ramosImage;
    public ImageView bannerImage;
    public TextView winnersText;
    public LottieAnimationView background;

    /**
     * Cancelled at the start of hide if set, even when the view is not showing.
     */
    public Animation currentAnimation;

    public boolean isShowing = false;
    /**
     * Set by applyTheme; showViews restores ramosImage only when this is true.
     */
    public boolean showRamos = true;

    public AnnouncementView(Context context) {
        super(context);
        initViews();
    }

    public AnnouncementView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public AnnouncementView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public AnnouncementView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    public void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_winners_announcement, this);

        trophyImage = view.findViewById(R.id.ivTrophy);
        ramosImage = view.findViewById(R.id.ivRamos);
        bannerImage = view.findViewById(R.id.ivBanner);

        winnersText = view.findViewById(R.id.tvWinners);
        background = view.findViewById(R.id.ltBackground);
    }

    public void applyTheme(GameShowTheme theme){
        if (theme != null){
            bannerImage.setImageDrawable(getResources().getDrawable(theme.emptyBannerRes));
            trophyImage.setImageDrawable(getResources().getDrawable(theme.trophyDrawableRes));
            ramosImage.setImageDrawable(getResources().getDrawable(theme.ramosDrawableRes));
            // streakBonus is passed straight in as a visibility constant. showRamos becomes true
            // only when it equals 0, that is VISIBLE.
            ramosImage.setVisibility(theme.streakBonus);
            winnersText.setShadowLayer(5, 5, 5,getResources().getColor(theme.overlayColorRes));
            showRamos = (theme.streakBonus == 0);
            // Countdown themes shrink the trophy to 110dp and the second image to 70dp and set new
            // bottom margins of 100dp and 18dp.
            if (theme.hasCountdown) {
                trophyImage.getLayoutParams().height = AppUtils.dpToPx(110, getResources());
                ramosImage.getLayoutParams().height = AppUtils.dpToPx(70, getResources());
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) ramosImage.getLayoutParams();
                params.setMargins(0,0,0, AppUtils.dpToPx(100,getResources()));
                ConstraintLayout.LayoutParams params2 = (ConstraintLayout.LayoutParams) trophyImage.getLayoutParams();
                params2.setMargins(0,0,0, AppUtils.dpToPx(18,getResources()));
                trophyImage.setLayoutParams(params2);
            }
        }

    }

    /**
     * Examples: 0 shows "No Winners!", 1 shows "1 Winner!", and 1500 shows the formatted count
     * plus " Winners!" and drops the text size to 24dp, since counts above 999 take four or more
     * digits.
     */
    public void setTotalWinnersText(int winnersCount) {
        String winnersText;
        if (winnersCount == 0) {
            winnersText = "No Winners!";
        } else {
            winnersText = AppUtils.formatNumber(winnersCount) + (winnersCount > 1 ? " Winners!" : " Winner!");
            if ( winnersCount > 999){
                this.winnersText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
            }

        }
        this.winnersText.setText(winnersText);
    }

    /**
     * The two bottom entrances get opposite boolean flags, so they are not animated the same way.
     */
    public void show(GameShowTheme theme) {
        setVisibility(VISIBLE);
        setAlpha(1);

        JoyrideUtils.playAppearsBubbleAnimation(bannerImage, getContext(), null);
        JoyrideUtils.playAppearsBubbleFromBottom(ramosImage, getContext(), false );
        JoyrideUtils.playAppearsBubbleFromBottom(trophyImage, getContext(), true);

        isShowing = true;
        if (theme != null){
            background.setVisibility(VISIBLE);
            background.setImageAssetsFolder("images");
            background.setAnimation(theme.starBurstAnimationFile);
            background.loop(true);
            background.playAnimation();
        }

    }

    /**
     * Undoes what hide leaves behind on these views: scale, alpha and visibility all go back to
     * full.
     */
    public void showViews() {
        resetViewVisible(winnersText);
        resetViewVisible(trophyImage);
        if (showRamos) {
            resetViewVisible(ramosImage);
        }
    }

    public void hide(JoyrideAnimationUtils.AnimationListener animationListener) {
        if (currentAnimation != null) {
            currentAnimation.cancel();
        }

        // When the view is not showing, the caller is notified at once and no animation starts.
        if (!isShowing) {
            if (animationListener != null) animationListener.onAnimationEnd();
            return;
        }

        isShowing = false;
        // Each view zooms out and is hidden once its animation ends
        Animation trophyAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.zoom_out_alpha);
        trophyAnimation.setAnimationListener(new HideAfterAnimationListener(null, trophyImage));
        trophyImage.startAnimation(trophyAnimation);

        Animation ramosAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.zoom_out_alpha);
        ramosAnimation.setAnimationListener(new HideAfterAnimationListener(null, ramosImage));
        ramosImage.startAnimation(ramosAnimation);

        Animation winnersAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.zoom_out_alpha);
        winnersAnimation.setAnimationListener(new HideAfterAnimationListener(null, winnersText));
        winnersText.startAnimation(winnersAnimation);

        // Only the banner's animation carries a caller-facing listener, which hides this whole
        // view and then forwards the end event.
        JoyrideAnimationUtils.AnimationListener bannerListener = new JoyrideAnimationUtils.AnimationListener() {
            @Override
            public void onAnimationEnd() {
                setVisibility(GONE);
                if (animationListener != null) {
                    animationListener.onAnimationEnd();
                }
            }
        };
        Animation bannerAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.zoom_out_alpha);
        bannerAnimation.setAnimationListener(new HideAfterAnimationListener(bannerListener, bannerImage));
        bannerImage.startAnimation(bannerAnimation);

    }

    /**
     * Ignores null views.
     */
    public final void resetViewVisible(View view) {
        if (view != null) {
            view.setScaleX(1.0f);
            view.setScaleY(1.0f);
            view.setAlpha(1.0f);
            view.setVisibility(VISIBLE);
        }
    }

}
