/*
 * Shows the end-of-game score card for a web-score game show, in either a win state or a lose
 * state, and then zooms the card in. Callers pick showWinState or showLoseState. Each sets the
 * background and two info labels, then finishes through showScores, which writes both formatted
 * scores and runs the scale-up animation. Every method finds its child views through
 * findCachedView, which keeps a lazily built map from view id to view. animateOut plays the exit
 * animation and reports completion to the caller's listener after a fixed delay, or at once when
 * the view has no handler.
 */
package com.draviria.joyride.game.gameshow.gameOn.views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;
import android.util.TypedValue;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import app.ViewIds;
import app.battle.analytics.JoyrideUtils;
import app.currency.CurrencyManager;
import app.support.HideAfterAnimationListener;
import app.gameshow.host.ChannelDefs.RewardType;
import gameshow.winners.PrizeEntry;

import com.draviria.joyride.R;
import com.draviria.joyride.game.gameshow.common.model.GameWinnerModel;
import com.draviria.joyride.game.gameshow.common.model.reward.GameShowReward;
import com.draviria.joyride.game.gameshow.custom.TextViewWithImages;
import com.draviria.joyride.utils.JoyrideAnimationUtils;

import java.math.BigDecimal;
import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class WebScoreWinnersView extends ConstraintLayout {
    /**
     * Created lazily by findCachedView on the first lookup; it maps a view id, boxed as an
     * Integer, to the child view found for it.
     */
    public HashMap viewCache;

    public WebScoreWinnersView(Context context) {
        this(context, null);
    }

    public WebScoreWinnersView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public WebScoreWinnersView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // Inflates the score layout directly into this ConstraintLayout, so every id used below is
        // a child of this view; the one- and two-argument constructors chain down to here.
        LayoutInflater.from(this.getContext()).inflate(R.layout.view_eliminated_screen_web_score, this);
    }

    /**
     * Null-tolerant wrapper used by the delayed callback in animateOut; a null listener is
     * ignored.
     */
    public final void fireAnimationEnd(JoyrideAnimationUtils.AnimationListener animationListener) {
        if (animationListener != null) {
            animationListener.onAnimationEnd();
            return;
        }
    }

    /**
     * Each score is turned into its decimal string before formatting (1234 is passed as "1234"),
     * and the results go to the your-score and highest-score labels.
     */
    public final void showScores(int myScore, int winningScore) {
        String myScoreText = JoyrideUtils.formatAmount(String.valueOf((Object)myScore));
        Intrinsics.checkExpressionValueIsNotNull((Object)myScoreText, "StringUtils.getCommaSepa\u2026mount(myScore.toString())");
        String winningScoreText = JoyrideUtils.formatAmount(String.valueOf(winningScore));
        Intrinsics.checkExpressionValueIsNotNull((Object)winningScoreText, "StringUtils.getCommaSepa\u2026(winningScore.toString())");
        TextView textView = (TextView)WebScoreWinnersView.this.findCachedView(ViewIds.tv_your_score_value);
        Intrinsics.checkExpressionValueIsNotNull((Object)textView, "tv_your_score_value");
        textView.setText((CharSequence)myScoreText);
        TextView highestScoreView = (TextView)WebScoreWinnersView.this.findCachedView(ViewIds.tv_highest_score_value);
        Intrinsics.checkExpressionValueIsNotNull((Object)highestScoreView, "tv_highest_score_value");
        highestScoreView.setText((CharSequence)winningScoreText);
        // The card is shrunk to 10% first, so the animation always starts from the same size
        // whatever a previous call left behind; the overshoot tension of 1.2 lets it pass full
        // size slightly before settling at 1.0 after 300 ms.
        this.setScaleX(0.1f);
        this.setScaleY(0.1f);
        this.animate().scaleX(1.0f).scaleY(1.0f).setDuration(300L).setInterpolator(new OvershootInterpolator(1.2f)).start();
    }

    public final void animateOut(final JoyrideAnimationUtils.AnimationListener animationListener) {
        // HideAfterAnimationListener is given this view so it can act on it when the zoom-out
        // ends; the caller's listener is not attached to the animation itself.
        Animation animation = AnimationUtils.loadAnimation(this.getContext(), R.anim.zoom_out_alpha);
        animation.setAnimationListener((Animation.AnimationListener)new HideAfterAnimationListener(null, (View)this));
        this.startAnimation(animation);
        // Completion is timed separately from the animation: with a handler it fires 700 ms after
        // the start, whatever the animation's own length; a detached view, whose getHandler
        // returns null, reports completion immediately.
        Handler handler = this.getHandler();
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    fireAnimationEnd(animationListener);
                }
            }, 700L);
            return;
        } else if (animationListener != null) {
            animationListener.onAnimationEnd();
            return;
        } else return;
    }

    /**
     * On a miss it calls findViewById and stores the result; a null result is stored too, but
     * because get then returns null again, the next call repeats the search.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View)this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, (Object)view);
            return view;
        }
        return view;
    }

    /**
     * Lose state: swaps in the no-winner background and the you-needed label, so the highest score
     * reads as the target the player missed, then shows the scores.
     */
    public final void showLoseState(int myScore, int winningScore) {
        View view = WebScoreWinnersView.this.findCachedView(ViewIds.view_background);
        Intrinsics.checkExpressionValueIsNotNull((Object)view, "view_background");
        view.setBackground(androidx.core.content.ContextCompat.getDrawable(this.getContext(), R.drawable.eliminated_no_winner_web_score));
        TextViewWithImages textViewWithImages = (TextViewWithImages)WebScoreWinnersView.this.findCachedView(ViewIds.tv_win_info);
        Intrinsics.checkExpressionValueIsNotNull((Object)textViewWithImages, "tv_win_info");
        textViewWithImages.setText((CharSequence)this.getContext().getString(R.string.you_didnt_win));
        TextView textView = (TextView)WebScoreWinnersView.this.findCachedView(ViewIds.tv_highest_score_info);
        Intrinsics.checkExpressionValueIsNotNull((Object)textView, "tv_highest_score_info");
        textView.setText((CharSequence)this.getContext().getString(R.string.you_needed));
        this.showScores(myScore, winningScore);
    }

    public final void showWinState(GameWinnerModel selfModel, GameShowReward gameShowReward, PrizeEntry prizeEntry, String currencyCode, int myScore, int winningScore) {
        // A null selfModel or currencyCode ends in an exception before any view is touched;
        // gameShowReward and prizeEntry may be null.
        if (selfModel == null) {
            Intrinsics.checkParameterIsNotNull(null, "selfModel");
            throw null;
        }
        if (currencyCode == null) {
            Intrinsics.checkParameterIsNotNull(null, "currencyCode");
            throw null;
        }
        View view = WebScoreWinnersView.this.findCachedView(ViewIds.view_background);
        Intrinsics.checkExpressionValueIsNotNull((Object)view, "view_background");
        view.setBackground(ContextCompat.getDrawable(this.getContext(), R.drawable.eliminated_winner_web_score));
        TextViewWithImages textViewWithImages = (TextViewWithImages)WebScoreWinnersView.this.findCachedView(ViewIds.tv_win_info);
        Intrinsics.checkExpressionValueIsNotNull((Object)textViewWithImages, "tv_win_info");
        // Generic winner text; it stays unless a Cash or Key reward type is found below.
        textViewWithImages.setText((CharSequence)this.getContext().getString(R.string.you_won));
        TextView textView = (TextView)WebScoreWinnersView.this.findCachedView(ViewIds.tv_highest_score_info);
        Intrinsics.checkExpressionValueIsNotNull((Object)textView, "tv_highest_score_info");
        textView.setText((CharSequence)this.getContext().getString(R.string.highest_score));
        // A reward type is chosen only when the reward has a primary reward with an amount above
        // zero. The prize entry's type takes precedence, and the primary reward type is the
        // fallback. For example, an amount of 0 leaves rewardType null, so the generic text stays.
        RewardType rewardType = null;
        if (gameShowReward != null && gameShowReward.hasPrimaryRewards() && gameShowReward.getPrimaryReward().getAmount().compareTo(BigDecimal.ZERO) > 0) {
            rewardType = prizeEntry != null ? prizeEntry.prizeType : null;
            if (rewardType == null) {
                rewardType = gameShowReward.getPrimaryRewardType();
            }
        }
        if (rewardType != null) {
            switch (rewardType) {
                case Cash: {
                    // Cash: the cumulative prize amount is wrapped in a BigDecimal and formatted
                    // for currencyCode, giving "You Won" followed by the formatted amount, shown
                    // at 18dp.
                    String prizeAmount = CurrencyManager.getInstance().formatConverted(new BigDecimal(selfModel.getMyCummulativePrizeAmount()), currencyCode);
                    Intrinsics.checkExpressionValueIsNotNull((Object)prizeAmount, "CurrencyManager.getInsta\u2026gDecimal(), currencyCode)");
                    String winText = String.format("%s %s", "You Won", prizeAmount);
                    TextViewWithImages winInfoView = (TextViewWithImages)WebScoreWinnersView.this.findCachedView(ViewIds.tv_win_info);
                    Intrinsics.checkExpressionValueIsNotNull((Object)winInfoView, "tv_win_info");
                    winInfoView.setText((CharSequence)winText);
                    ((TextViewWithImages)WebScoreWinnersView.this.findCachedView(ViewIds.tv_win_info)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0f);
                    break;
                }
                case Key: {
                    String keys = selfModel.getMyCummulativeKeys();
                    Intrinsics.checkExpressionValueIsNotNull((Object)keys, "selfModel.myCummulativeKeys");
                    // Key: builds text such as "You Won <Keys>5" for five keys. The <Keys> token
                    // is handed to replaceWithImage with the key_icon_yellow drawable name, after
                    // the image margin is set to 4 and the size to 18dp.
                    String keysText = String.format("%s %s%s", "You Won", "<Keys>", keys);
                    ((TextViewWithImages)WebScoreWinnersView.this.findCachedView(ViewIds.tv_win_info)).setMargin(4);
                    ((TextViewWithImages)WebScoreWinnersView.this.findCachedView(ViewIds.tv_win_info)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0f);
                    ((TextViewWithImages)WebScoreWinnersView.this.findCachedView(ViewIds.tv_win_info)).replaceWithImage(keysText, "<Keys>", "key_icon_yellow");
                    break;
                }
                default: {
                    break;
                }
            }
        }
        // Scores come last, so the scale-in animation starts only after the labels hold their
        // final text.
        this.showScores(myScore, winningScore);
    }
}
