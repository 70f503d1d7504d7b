/*
 * Shows a "Knocked Out" card for a player eliminated on the final question, with an optional prize
 * line and a theme-dependent animation. show looks up its children and scales the card in, and
 * hide zooms them out. After 700 ms hide calls the caller's listener through a Handler.
 * cancelPendingHide drops that Handler and any posted callback, and hide makes a new Handler when
 * needed.
 */
package com.draviria.joyride.game.gameshow.common.winnerflow;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.OvershootInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.airbnb.lottie.LottieAnimationView;
import com.draviria.joyride.R;
import com.draviria.joyride.utils.JoyrideAnimationUtils;

import app.gameshow.host.GameShowTheme;
import app.domain.GameType;
import app.battle.analytics.JoyrideUtils;

public class EliminatedWinnerView extends RelativeLayout {
    public String eliminatedMessage = "You were eliminated on the final question! Better luck next time";
    /**
     * Created in initView, set to null by cancelPendingHide and recreated by hide, so it can be
     * null between those calls.
     */
    public Handler handler;

    public EliminatedWinnerView(Context context) {
        super(context);
        initView();
    }

    public EliminatedWinnerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public EliminatedWinnerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public EliminatedWinnerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    public void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_eliminated_winners,  this);
        handler = new Handler();
    }

    public void setUpUIForGame(GameType gameType) { }

    /**
     * Passing a null token removes every pending callback and message, so a hide that is still
     * waiting never reaches its listener.
     */
    public void cancelPendingHide() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    public void clear() { }

    /**
     * Children are looked up on each call, and theme is dereferenced without a check, so it must
     * not be null.
     */
    public void show(String prizeAmount, GameShowTheme theme) {
        TextView titleText = findViewById(R.id.tv_title_generic);
        TextView subtitlePrizeInfo = findViewById(R.id.tvPrizeInfo);
        TextView subtitleText = findViewById(R.id.tv_subtitle_generic);
        LottieAnimationView lottieAnimationView = findViewById(R.id.animationLottie);

        titleText.setTextColor(theme.titleTextColor);
        subtitlePrizeInfo.setTextColor(theme.finishPopupTextColor);
        subtitleText.setTextColor(theme.dividerColorRes);

        // A null amount removes the prize line from the layout entirely.
        if (prizeAmount != null) {
            subtitlePrizeInfo.setVisibility(VISIBLE);
            subtitlePrizeInfo.setText(prizeAmount);
        } else {
            subtitlePrizeInfo.setVisibility(GONE);
        }
        titleText.setText("Knocked Out");
        // Countdown themes remove the animation view, and the others load the animation asset into
        // it.
        if (theme.hasCountdown){
            lottieAnimationView.setVisibility(GONE);
        } else {
            lottieAnimationView.setAnimation("Eliminated.json");
        }
        subtitleText.setText(eliminatedMessage);

        // Starts at 10% scale and grows to full size over 300 ms, and the overshoot makes it pass
        // 1.0 briefly before it settles.
        setScaleX(0.1f);
        setScaleY(0.1f);

        animate()
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(300)
                .setInterpolator(new OvershootInterpolator(1.2f))
                .start();

    }

    public void hide(JoyrideAnimationUtils.AnimationListener animationListener, GameShowTheme theme) {
        TextView titleText = findViewById(R.id.tv_title_generic);
        TextView subtitlePrizeInfo = findViewById(R.id.tvPrizeInfo);
        TextView subtitleText = findViewById(R.id.tv_subtitle_generic);
        LottieAnimationView lottieAnimationView = findViewById(R.id.animationLottie);
        JoyrideUtils.playZoomOutAlphaAnimation(titleText, getContext(), null);
        JoyrideUtils.playZoomOutAlphaAnimation(subtitlePrizeInfo, getContext(), null);
        JoyrideUtils.playZoomOutAlphaAnimation(subtitleText, getContext(), null);
        // The animation view only zooms out when it was kept, which mirrors the countdown check in
        // show.
        if (!theme.hasCountdown){
            JoyrideUtils.playZoomOutAlphaAnimation(lottieAnimationView, getContext(), null);
        }

        // cancelPendingHide may have set the handler to null, so hide needs a new one before it
        // can post.
        if (handler == null) {
            handler = new Handler();
        }

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Clears the handler before notifying, so the next hide always posts on a fresh
                // Handler.
                cancelPendingHide();
                if (animationListener != null) {
                    animationListener.onAnimationEnd();
                }
            }
        }, 700);
    }
}
