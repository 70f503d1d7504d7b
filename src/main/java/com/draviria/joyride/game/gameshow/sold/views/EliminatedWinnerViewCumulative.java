/*
 * Shows the end-of-round score card for a player who did not win. The view inflates its layout
 * into itself, then showScores fills in both scores and pops the card in. Later, animateIn plays a
 * zoom-out fade on the card's parts and then tells a listener it is done. Both methods use the
 * same test (a theme countdown, or a GameShowCrush game) to decide on the "did not win" image:
 * showScores hides it exactly when animateIn skips it. The shared handler carries the one delayed
 * callback; cancelPending drops it, and animateIn recreates it when needed.
 */
package com.draviria.joyride.game.gameshow.sold.views;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.draviria.joyride.R;
import com.draviria.joyride.utils.JoyrideAnimationUtils;

import app.battle.analytics.JoyrideUtils;
import app.game.base.GameManager;
import app.gameshow.host.GameShowTheme;
import app.domain.GameType;

public class EliminatedWinnerViewCumulative extends RelativeLayout {

    /**
     * Created on the thread that builds the view and set to null by cancelPending, so other code
     * using it must check for null first.
     */
    public Handler handler;


    public EliminatedWinnerViewCumulative(Context context) {
        super(context);
        initView();
    }

    public void showScores(int mineScore, int opponentScore, GameShowTheme theme) {
        if (theme.hasCountdown || GameManager.getInstance().currentGame.gameType == GameType.GameShowCrush) {
            findViewById(R.id.ivDidNotWin).setVisibility(GONE);
        }
        TextView titleText = findViewById(R.id.tv_title_generic);
        TextView gymTv = findViewById(R.id.tvYourScore);
        TextView clientTv = findViewById(R.id.tvWinningScore);
        // Scores are shown as plain decimal text, so 12 and 30 become "12" and "30".
        gymTv.setText(mineScore + "");
        clientTv.setText(opponentScore + "");

        // Starting at 10% lets the animation grow the card to full size, with the overshoot
        // briefly passing 1.0 before it settles.
        setScaleX(0.1f);
        setScaleY(0.1f);
        animate()
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(300)
                .setInterpolator(new OvershootInterpolator(1.2f))
                .start();
    }

    public void initView(){
        LayoutInflater.from(getContext()).inflate(R.layout.view_eliminated_winner_sold, this);
        handler = new Handler();
    }

    public EliminatedWinnerViewCumulative(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public EliminatedWinnerViewCumulative(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public EliminatedWinnerViewCumulative(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    public void cancelPending() {
        if (handler != null) {
            // Clearing every callback, not one runnable, also drops a listener notification from
            // animateIn that is still waiting.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    public void animateIn(final JoyrideAnimationUtils.AnimationListener animationListener, GameShowTheme theme) {
        TextView titleText = findViewById(R.id.tv_title_generic);
        LinearLayout clientTv = findViewById(R.id.llWinningScore);
        LinearLayout gymTv = findViewById(R.id.llYourScore);
        View vSeprator = findViewById(R.id.vSeprator);
        if (!theme.hasCountdown && GameManager.getInstance().currentGame.gameType != GameType.GameShowCrush) {
            JoyrideUtils.playZoomOutAlphaAnimation((ImageView) findViewById(R.id.ivDidNotWin), getContext(), null);
        }
        JoyrideUtils.playZoomOutAlphaAnimation(titleText, getContext(), null);
        JoyrideUtils.playZoomOutAlphaAnimation(clientTv, getContext(), null);
        JoyrideUtils.playZoomOutAlphaAnimation(gymTv, getContext(), null);
        JoyrideUtils.playZoomOutAlphaAnimation(vSeprator, getContext(), null);

        // Needed because the delayed callback below, or an outside call to cancelPending, leaves
        // the handler null.
        if (handler == null) {
            handler = new Handler();
        }
        // Notify the listener once the zoom-out animations have had time to finish
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs before the listener so the handler is already released if the listener
                // starts another animateIn, which then builds a fresh one.
                cancelPending();
                if (animationListener != null) {
                    animationListener.onAnimationEnd();
                }
            }
        }, 700);
    }
}
