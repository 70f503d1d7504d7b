/*
 * Hosts the whole winner flow as one layout of sub-views and switches which one is visible.
 * bindGame themes each sub-view and keeps the theme only through a WeakReference, so it must run
 * before any show method and the theme must stay reachable elsewhere. The show methods either set
 * visibility directly or first play the current view's exit animation, then show the next view
 * from a listener. showChallengers and showOtherWinners post that next step to a main-thread
 * handler, and cancelPending clears this handler together with the sub-views' pending work.
 */
package com.draviria.joyride.game.gameshow.common.winnerflow.views;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.draviria.joyride.R;
import com.draviria.joyride.game.gameshow.common.model.GameWinnerModel;
import com.draviria.joyride.game.gameshow.common.model.reward.GameShowReward;
import com.draviria.joyride.game.gameshow.common.winnerflow.ChallengersWinnerView;
import com.draviria.joyride.game.gameshow.common.winnerflow.EliminatedWinnerView;
import com.draviria.joyride.game.gameshow.common.winnerflow.OtherWinnersEventListener;
import com.draviria.joyride.game.gameshow.gameOn.views.WebScoreWinnersView;
import com.draviria.joyride.game.gameshow.sold.views.EliminatedWinnerViewCumulative;
import com.draviria.joyride.utils.JoyrideAnimationUtils;

import java.lang.ref.WeakReference;
import java.util.List;

import app.support.GameShowManager;
import app.support.AppUtils;
import app.gameshow.host.GameShowTheme;
import app.domain.GameType;
import gameshow.winners.PrizeEntry;
import gameshow.winners.WinnerPager;
import app.util.Utils;

public class WinnersView extends RelativeLayout {

    /**
     * All sub-views come from view_winners_base in initViews; bindGame null-checks some of them
     * and the other methods assume each is present.
     */
    public WonView wonView;
    public AnnouncementView announcementView;
    public OtherWinnersView otherWinnersView;
    public EliminatedWinnerView eliminatedView;
    public EliminatedWinnerViewCumulative eliminatedCumulativeView;
    public ChallengersWinnerView challengersView;
    public WebScoreWinnersView webScoreView;
    public ConstraintLayout containerLayout;

    /**
     * Main-thread handler that runs the deferred show steps; cancelPending clears it.
     */
    public Handler handler;

    /**
     * get() returns null if nothing else keeps the theme alive, and that null is then passed to
     * every sub-view that is shown.
     */
    public WeakReference<GameShowTheme> modelRef;

    public WinnersView(Context context) {
        super(context);
        initViews();
    }

    public WinnersView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public WinnersView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public WinnersView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    public void initViews() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.view_winners_base, this);
        wonView = (WonView) v.findViewById(R.id.wonView);
        announcementView = (AnnouncementView) v.findViewById(R.id.announcementView);
        otherWinnersView = (OtherWinnersView) v.findViewById(R.id.otherWinnersView);
        eliminatedView = (EliminatedWinnerView) v.findViewById(R.id.ewWinnerView);
        eliminatedCumulativeView = (EliminatedWinnerViewCumulative) v.findViewById(R.id.ewWinnerViewSold);
        challengersView = (ChallengersWinnerView) v.findViewById(R.id.challengersWinnerView);
        containerLayout = (ConstraintLayout) v.findViewById(R.id.clWinnerLayoutContainer);
        webScoreView = (WebScoreWinnersView)v.findViewById(R.id.webScoreWinnersView);
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Stores the theme and passes theme, game type and reward to each sub-view; otherWinnersView
     * must get the reward here before collectible entries can render.
     */
    public void bindGame(GameType gameType, GameShowTheme gameShowThemeModel, GameShowReward gameReward) {
        this.modelRef = new WeakReference<GameShowTheme>(gameShowThemeModel);
        if (wonView != null)
            wonView.configure(gameType, gameShowThemeModel, gameReward);

        if (announcementView != null)
            announcementView.applyTheme(gameShowThemeModel);

        if (otherWinnersView != null)
            otherWinnersView.setUpUIForGame(gameReward);

        if (eliminatedView != null)
            eliminatedView.setUpUIForGame(gameType);

        if (challengersView != null)
            challengersView.applyTheme(gameType, gameShowThemeModel, gameReward);

        containerLayout.setBackgroundColor(gameShowThemeModel.finishPopupColor);

        // Only the host's layout is resized, through a one-time global layout listener.
        if (GameShowManager.getInstance().isCurrentUserHost()) {
            otherWinnersView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself first so the resize runs once, after the
                        // first layout pass has given the view layout params.
                        otherWinnersView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) otherWinnersView.getLayoutParams();
                        AppUtils.getMaxLayoutWidth();
                        // Fixed 720 dp height; the width is AppUtils.defaultCode converted from dp
                        // to pixels.
                        params.height = AppUtils.dpToPx(720f, getResources());
                        params.width = AppUtils.dpToPx(AppUtils.defaultCode, getResources());
                        otherWinnersView.setLayoutParams(params);
                    }
                });
        }
    }

    /**
     * Shows the winning view directly, without waiting for any exit animation.
     */
    public void showWon(List<PrizeEntry> winnerList, String heading,
                        String description, String crown,
                        PrizeEntry selfPrizeEntry) {
        wonView.setVisibility(VISIBLE);
        eliminatedView.setVisibility(GONE);
        eliminatedCumulativeView.setVisibility(GONE);
        webScoreView.setVisibility(GONE);
        wonView.populateWinners(winnerList, heading, description, null, crown, modelRef.get(), selfPrizeEntry);
    }

    /**
     * Resets the content of each sub-view and then hides the announcement, other-winners,
     * eliminated, challengers and web-score views.
     */
    public void hideAllViews() {
        wonView.reset();
        otherWinnersView.clearViews();
        eliminatedView.clear();
        announcementView.showViews();
        challengersView.clear();
        announcementView.setVisibility(GONE);
        otherWinnersView.setVisibility(GONE);
        eliminatedView.setVisibility(GONE);
        challengersView.setVisibility(GONE);
        webScoreView.setVisibility(GONE);
    }

    /**
     * Besides clearing this handler, this calls otherWinnersView.stopAnimations, which also sets
     * its stopped flag so its page rotation cannot continue.
     */
    public void cancelPending() {
        handler.removeCallbacksAndMessages(null);
        otherWinnersView.stopAnimations();
        eliminatedView.cancelPendingHide();
        eliminatedCumulativeView.cancelPending();
    }

    /**
     * The first visible view in the order won, eliminated, cumulative eliminated is given the
     * listener; if none is visible, the web-score view receives it.
     */
    public void showAnnouncement(final int winnerCount) {
        String log = "Showing announcement for " + winnerCount + " winners";
        setVisibility(VISIBLE);
        setAlpha(1.0f);
        JoyrideAnimationUtils.AnimationListener animationListener =
                () -> {
                    wonView.setVisibility(View.GONE);
                    eliminatedView.setVisibility(View.GONE);
                    eliminatedCumulativeView.setVisibility(View.GONE);
                    webScoreView.setVisibility(GONE);
                    announcementView.setTotalWinnersText(winnerCount);
                    announcementView.show(modelRef.get());
                };
        if (wonView.getVisibility() == VISIBLE) {
            wonView.animateOut(animationListener);
        } else if (eliminatedView.getVisibility() == VISIBLE) {
            eliminatedView.hide(animationListener,modelRef.get());
        } else if (eliminatedCumulativeView.getVisibility() == VISIBLE) {
            eliminatedCumulativeView.animateIn(animationListener,modelRef.get());
        } else {
            webScoreView.animateOut(animationListener);
        }
    }

    /**
     * The challengers view is shown only after the announcement or the won view has finished
     * hiding; when neither is showing it is posted right away.
     */
    public void showChallengers(final PrizeEntry entry, final String winners, String crown,
                                final boolean isPoints, final String coinsPressue) {

        Runnable showWinnerRunnable = new Runnable() {
            @Override
            public void run() {
                announcementView.setVisibility(GONE);
                wonView.setVisibility(GONE);
                challengersView.bindPrizeEntry(entry, winners, crown, isPoints);
                challengersView.show(modelRef.get());
            }
        };

        JoyrideAnimationUtils.AnimationListener animationListener =
                () -> handler.post(showWinnerRunnable);

        if (announcementView.isShowing) {
            announcementView.hide(animationListener);
        } else if (wonView.animatedIn){
            wonView.animateOut(animationListener);
        } else {
            handler.post(showWinnerRunnable);
        }
    }

    /**
     * Same hand-off as showChallengers, with the challengers view checked first; the listener is
     * passed on to otherWinnersView.showWinners together with the bound theme.
     */
    public void showOtherWinners(List<PrizeEntry> winnerList, WinnerPager winnerPager,
                                 OtherWinnersEventListener onAnimationCompletion) {
        Runnable showWinnerRunnable = new Runnable() {
            @Override
            public void run() {
                challengersView.setVisibility(GONE);
                announcementView.setVisibility(GONE);
                wonView.setVisibility(GONE);
                otherWinnersView.showWinners(winnerList, winnerPager, onAnimationCompletion, modelRef.get());
                otherWinnersView.setVisibility(VISIBLE);
            }
        };
        JoyrideAnimationUtils.AnimationListener animationListener =
                new JoyrideAnimationUtils.AnimationListener() {
                    @Override
                    public void onAnimationEnd() {
                        handler.post(showWinnerRunnable);
                    }
                };
        // Only the first matching view is hidden; the other-winners list appears after its exit
        // animation ends.
        if (challengersView.isShown) {
            challengersView.hide(animationListener);
        } else if (announcementView.isShowing) {
            announcementView.hide(animationListener);
        } else if (wonView.animatedIn){
            wonView.animateOut(animationListener);
        } else {
            handler.post(showWinnerRunnable);
        }

    }

    /**
     * The eliminated view is shown with the prize text at once, without waiting for the won view
     * to animate out.
     */
    public void showEliminated(String prizeInfo) {
        Utils.discardConcatTwo("Showing eliminated view with prizeinfo= ", prizeInfo);
        wonView.setVisibility(GONE);
        eliminatedView.setVisibility(VISIBLE);
        eliminatedView.show(prizeInfo, modelRef.get());
    }

    /**
     * Same as showEliminated, but passes both scores to the cumulative view.
     */
    public void showCumulativeEliminated(int myScore, int maxScore) {
        Utils.discardConcatIntStr("Showing cumulative eliminated view with myScore= ", myScore);
        wonView.setVisibility(GONE);
        eliminatedCumulativeView.setVisibility(VISIBLE);
        eliminatedCumulativeView.showScores(myScore, maxScore, modelRef.get());
    }

    /**
     * The lose state is filled in before the web-score view is made visible.
     */
    public void setWebScoreProgress(final int userScore, final int numberOfQuestions) {
        wonView.setVisibility(GONE);
        webScoreView.showLoseState(userScore, numberOfQuestions);
        webScoreView.setVisibility(VISIBLE);
    }

    /**
     * Passes the winner model, reward, entry, user id, question count and rank to the web-score
     * win state, then makes the view visible.
     */
    public void showWebScoreWinners(GameWinnerModel gameWinnerModel, GameShowReward gameReward,
                               PrizeEntry prizeEntry, String selfUserId, int numberOfQuestions, int userRank) {
        wonView.setVisibility(GONE);
        webScoreView.showWinState(gameWinnerModel, gameReward, prizeEntry, selfUserId, numberOfQuestions, userRank);
        webScoreView.setVisibility(VISIBLE);
    }
}
