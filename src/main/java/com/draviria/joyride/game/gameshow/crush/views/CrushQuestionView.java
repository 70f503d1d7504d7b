/*
 * Runs the crush game-show question panel on top of the music-mania question view: it supplies its
 * own layout, binds a question text view and switches what is shown as a round moves from
 * presenting a question to options, answer feedback and turn results. Host, participant and guest
 * flags set from outside decide who sees the stars counter, the freeze countdown and answer
 * results, and guests put the countdown in watcher mode. The hidden flag written in showOptions
 * and showRoundResult is read later by showTurnResult. Several methods cast questionFlowView to
 * CrushQuestionFlowView, so the layout must supply that type.
 */
package com.draviria.joyride.game.gameshow.crush.views;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.draviria.joyride.R;
import com.draviria.joyride.game.gameshow.custom.BaseQuestionFlowView;
import com.draviria.joyride.game.gameshow.musicmania.MusicManiaPrizeQuestionInfoView;
import com.draviria.joyride.game.gameshow.musicmania.MusicManiaQuestionView;
import com.draviria.joyride.game.gameshow.sold.views.EliminatedWinnerViewCumulative;
import com.draviria.joyride.game.gameshow.tcrush.customViews.FreezeCountButtonDelegate;
import com.draviria.joyride.game.gameshow.tcrush.customViews.StarsCounterView;
import com.draviria.joyride.game.model.BaseGameContent;
import com.draviria.joyride.models.gameshow.common.GameShowTurnResult;
import com.draviria.joyride.utils.JoyrideAnimationUtils;

import app.gameshow.host.GameShowTheme;
import app.gameshow.host.InfoType;
import app.gameshow.host.ChannelDefs.AnswerState;
import app.gameshow.scene.layout.ViewBounds;
import app.support.AppUtils;
import app.battle.analytics.JoyrideUtils;

public class CrushQuestionView extends MusicManiaQuestionView {

    /**
     * Shows the question title; bound in inflateViews and hidden whenever options or results take
     * over the panel.
     */
    public TextView question;

    /**
     * All default to false; when all three stay false the viewer counts as a plain viewer in
     * showStarsIfIdle.
     */
    public boolean isGuest, isHost, isParticipant;

    public CrushQuestionView(Context context) {
        super(context);
    }

    public CrushQuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CrushQuestionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CrushQuestionView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_crush_question;
    }

    @Override
    public View inflateViews(AttributeSet attrs) {
        // The parent inflation runs first so inherited views exist before the question text view
        // is looked up; the info area is then set to 80 dp.
        final View crushQuestionView = super.inflateViews(attrs);
        TextView info = crushQuestionView.findViewById(R.id.tvTpWaitingForPlayers);
        question = crushQuestionView.findViewById(R.id.tvQuestion);
        setInfoViewHeightDp(80);
        return crushQuestionView;
    }

    @Override
    public void hidePreBonusWinner() {
        // Relies on bindPreBonusView having set preBonusWinner; the check only skips a redundant
        // visibility change.
        if (preBonusWinner.getVisibility() != View.GONE) {
            preBonusWinner.setVisibility(View.GONE);
        }
    }

    public void setHost(boolean host) {
        isHost = host;
    }

    public void setIsGuest(boolean guest) {
        this.isGuest = guest;
    }

    public void setParticipant(boolean participant) {
        isParticipant = participant;
    }

    /**
     * Static accessors let code holding a CrushQuestionView reach the inherited flow and
     * prize-info views, as the banner and layout callbacks below do.
     */
    public static BaseQuestionFlowView questionFlowOf(CrushQuestionView view) {
        return view.questionFlowView;
    }

    public static MusicManiaPrizeQuestionInfoView prizeInfoOf(CrushQuestionView view) {
        return view.prizeInfoView;
    }

    @Override
    public void setUpQuestionInfoView(View itemView) {
        // Takes the crush info view from the item layout and shows it; showCrushBanner later casts
        // it to CrushPrizeQuestionInfoView.
        prizeInfoView = itemView.findViewById(R.id.questionInfoCrush);
        prizeInfoView.setVisibility(View.VISIBLE);
    }

    public void updateFreezeTexts() {
        // The theme comes through get(), which can yield null; the labels then stay as they were,
        // but the flow view is still told it is ready.
        if (gameShowTheme.get() != null) {
            getFreezeCountDown().setFreezeText(gameShowTheme.get().multiplierLabel);
            getFreezeCountDown().setFrozenText(gameShowTheme.get().multiplierLabel);
        }
        ((CrushQuestionFlowView) questionFlowView).notifyReady();
    }

    public void applyFixedHeight() {
        ViewGroup.LayoutParams params = getLayoutParams();
        AppUtils.getMaxLayoutWidth();
        // Sets the height to 720 dp in pixels; layout params must already exist or this fails.
        params.height = AppUtils.dpToPx(720, getResources());
        setLayoutParams(params);
    }

    public void refreshFlowOptions() {
        ((CrushQuestionFlowView) questionFlowView).refreshOptions();
    }

    public void showCrushBanner() {
        progressView.setBackgroundColor(JoyrideUtils.getColorOrDefault(getContext(), R.color.questionInfoBackBlack));
        progressView.setVisibility(VISIBLE);
        // INVISIBLE rather than GONE keeps the options' space in the layout while the banner
        // grows.
        questionFlowView.setVisibility(INVISIBLE);
        // Grows the progress view to 80 dp with a duration of 500 and keeps the animator in
        // infoAnimator; the crush banner is set up only when the animation ends.
        infoAnimator = JoyrideUtils.animateHeight(progressView, AppUtils.dpToPx(80, getResources()), 500,
                new JoyrideAnimationUtils.AnimationListener() {
                    @Override
                    public void onAnimationEnd() {
                        ((CrushPrizeQuestionInfoView) prizeInfoOf(CrushQuestionView.this)).setUpCrushBanner();
                    }
                });
    }

    public void showStarsIfIdle() {
        // only plain viewers (not host, participant or guest) get the stars counter
        if (!isHost && !isParticipant && !isGuest)
            starsCounter.setVisibility(VISIBLE);
    }

    @Override
    public void presentQuestion(final long currentTime, final BaseGameContent baseGameContent,
                                int gameContentId, int questionNumberToShow, int totalQuestions, int qTimeLimit,
                                boolean bonusQuestion, boolean animateCountDown, boolean fromHost, boolean handletheme,
                                boolean fromQuestion, Runnable after, final Runnable runNow, boolean delayedPulse) {
        // With handletheme the panel is cleared, the info is shown and after runs when that
        // animation ends; this branch and the fromQuestion branch are independent, so both, one or
        // neither may run.
        if (handletheme) {
            reset();
            showInfoAnimated(new Runnable() {
                @Override
                public void run() {
                    if (after != null)
                        after.run();
                }
            });
        }
        if (fromQuestion) {
            GameShowTheme currentTheme = gameShowTheme.get();
            if (currentTheme != null) {
                questionContainer.setBackgroundColor(currentTheme.questionViewBackColor);
            }

            // Only an info view in its standard form is hidden before the question appears.
            if (prizeInfoView.isStandardInfo()) {
                prizeInfoView.hideInfo();
            }

            hideInfoThen(new Runnable() {
                @Override
                public void run() {
                    // Once the info is hidden, countdown and stars are cleared, the title is shown
                    // and runNow runs last.
                    prepareCrushQuestion(CrushQuestionView.this);
                    question.setText(baseGameContent.getTitle());
                    // For a guest, when gameContentId equals questionNumberToShow, the title is
                    // replaced by a constant prompt.
                    if (isGuest && gameContentId == questionNumberToShow) {
                        question.setText("Who's Your Favourite?");
                    }
                    if (runNow != null)
                        runNow.run();
                }
            });
        }
    }

    /**
     * Shared step that readies the panel for a new question; guests get a freeze countdown in
     * watcher mode.
     */
    public static void prepareCrushQuestion(CrushQuestionView questionView) {
        questionView.hideFreezeCountdown();
        questionView.hideStarsCounter();
        if (questionView.isGuest) {
            questionView.getFreezeCountDown().setWatcher(true);
        }
        questionView.question.setVisibility(VISIBLE);
    }

    @Override
    public void showAnswerFeedback(String s, int millis, boolean correct, boolean showWinners, AnswerState as, boolean showResult) {
        questionFlowView.setVisibility(VISIBLE);
        question.setVisibility(INVISIBLE);
        // The options flow is shown to everyone, but the result appears only when showResult is
        // true and never to guests.
        if (showResult && !isGuest) {
            showAnswerResult(s, as);
        }
    }

    @Override
    public void showTurnResult(long round, BaseGameContent baseGameContent, int answerId,
                               GameShowTurnResult gameShowTurnResult, boolean animate,
                               Handler handler, boolean correctAnswer, boolean isFreezed) {
        // A correct answer first redraws the options with thickness 100, border and bet-option
        // flags on and multi-click following isFreezed, before results are drawn.
        if (correctAnswer) {
            questionFlowView.showOptions(round, answerId, baseGameContent, animate,
                    this, handler, 100, true, true, gameShowTheme.get(), isFreezed);
        }
        question.setVisibility(INVISIBLE);
        questionFlowView.showResults(baseGameContent, gameShowTurnResult, animate, handler,
                false, isFreezed);
        selectedOption = answerId;
        // hidden was set by showOptions to isFreezed, or by showRoundResult to true.
        if (hidden) {
            hideFreezeCountdown();
        }
        // Looked up from the root view, not this panel, so the hierarchy must hold a
        // StarsCounterView with this id.
        RelativeLayout starsCounterView = (StarsCounterView) getRootView().findViewById(R.id.starsCounter);
        // Shown only when animating, not frozen and not a guest; any opposite case hides it, and
        // an already visible counter under the showing conditions is left alone. Example: animate
        // true, not frozen, guest true gives INVISIBLE.
        if (starsCounterView.getVisibility() != View.VISIBLE
           &&  animate && !isFreezed && !isGuest) {
            starsCounterView.setVisibility(View.VISIBLE);
        } else
        if (!animate || isFreezed || isGuest) {
            starsCounterView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void updateFreezeCountdown(boolean shouldReset) {
        // Guests never change the countdown here.
        if (isGuest) return;

        // The freeze countdown appears only when the inherited check allows it and no reset is
        // asked; otherwise the plain countdown returns and the freeze countdown is hidden.
        if (shouldUseFreezeCountdown() && !shouldReset)
            getFreezeCountDown().showFreezeCountdown();
        else {
            getFreezeCountDown().showCountdown();
            hideFreezeCountdown();
        }
    }

    public void enableMultiplierCountdown(boolean isRunning, FreezeCountButtonDelegate delegate) {
        // The freeze countdown is shown even when not running; only a running multiplier gets the
        // Multiplier labels, the delegate and an interactive, non-watcher state.
        showFreezeCountdown();
        if (isRunning) {
            getFreezeCountDown().showFreezeLayout();
            getFreezeCountDown().setFrozenText("Multiplier");
            getFreezeCountDown().setFreezeText("Multiplier");
            getFreezeCountDown().setFreezeCountButtonDelegate(delegate);
            getFreezeCountDown().setWatcher(false);
        }
    }

    public void stopAnimation(boolean isFreezeCountdownRunning) {
        // A running freeze countdown keeps its time bar; only a stopped one is reset.
        if (!isFreezeCountdownRunning)
            getFreezeCountDown().resetTimeBar();
    }

    /**
     * Set in bindPreBonusView and used by hidePreBonusWinner.
     */
    public EliminatedWinnerViewCumulative preBonusWinner;

    @Override
    public void bindPreBonusView(View crushQuestionView) {
        preBonusWinner = (EliminatedWinnerViewCumulative) crushQuestionView.findViewById(R.id.ewPreBonus);
    }

    @Override
    public void prepareFreezeCountdown(boolean delayedPulse, boolean isSOLDGame) {
        // Both parameters are ignored; this panel only clears the freeze countdown and stars
        // counter here.
        hideFreezeCountdown();
        hideStarsCounter();
    }

    @Override
    public void showOptions(long chatMessageId, int id, BaseGameContent content,
                            boolean highlightStar, Handler handler, int correctOption,
                            boolean animate, boolean isFreezed, int correctAnswer) {
        boolean isCorrectAnswer = id == correctAnswer;
        // Countdown and stars change only when not frozen, and a correct pick puts the countdown
        // in watcher mode.
        if (!isFreezed) {
            if (isCorrectAnswer) {
                getFreezeCountDown().setWatcher(true);
            }
            showFreezeCountdown();
            if (highlightStar)
                showStarsIfIdle();
        }
        question.setVisibility(INVISIBLE);
        prizeInfoView.setVisibility(View.INVISIBLE);
        // Frozen turns never pass a star highlight on: highlightStar true with isFreezed true
        // reaches the parent as false.
        highlightStar = (!isFreezed && highlightStar);
        // Read later by showTurnResult to hide the freeze countdown for frozen turns.
        hidden = isFreezed;
        super.showOptions(chatMessageId, id, content, highlightStar, handler, correctOption, animate, isFreezed, correctAnswer);
    }

    public void showRoundResult(long time, long correctAnswer, BaseGameContent content, boolean highlightStar, Handler handler,
                                boolean isSOLD, boolean freezeAvailable, GameShowTurnResult turnResult) {
        // With a freeze available the panel is forced visible with countdown, stars and question
        // cleared, and options are redrawn with thickness 10, bet-option off and multi-click
        // following isSOLD; results are shown in every case.
        if (freezeAvailable) {
            hidden = true;
            setVisibility(VISIBLE);
            questionFlowView.setVisibility(VISIBLE);
            hideFreezeCountdown();
            hideStarsCounter();
            question.setVisibility(INVISIBLE);
            ((CrushQuestionFlowView) questionFlowView).showOptions(time, (int) correctAnswer, content, highlightStar, this, handler, 10, true, false, gameShowTheme.get(), isSOLD);
        }
        ((CrushQuestionFlowView) questionFlowView).showResults(turnResult);
    }

    /**
     * Waits for the next layout pass so layout params exist, then sizes the panel and hands both
     * bounds to the flow view.
     */
    public void applyViewportResolutions(final ViewBounds topBounds, final ViewBounds bottomBounds) {
        final ViewTreeObserver observer = getViewTreeObserver();
        observer.addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removed on its first call, so each call of this method resizes once.
                        observer.removeOnGlobalLayoutListener(this);
                        ViewGroup.LayoutParams params = getLayoutParams();
                        final int height = topBounds.getHeight();
                        // 120 dp in pixels plus the top bounds height as given; at density 2 with
                        // a top height of 300 this is 240 + 300 = 540 px, and 270 dp goes to
                        // setViewHeightDp.
                        params.height = AppUtils.dpToPx(120, getResources()) + height;
                        setLayoutParams(params);
                        setViewHeightDp(AppUtils.pxToDp(params.height, getResources()));
                        ((CrushQuestionFlowView) questionFlowOf(CrushQuestionView.this)).setUpResolutions(topBounds, bottomBounds);
                    }
                }
        );
    }

    @Override
    public void reset() {
        // Cleared before the parent reset so a reused panel does not keep the previous title.
        question.setText("");
        super.reset();
    }

    @Override
    public void updateInfo(String zone, String heading, InfoType infoType, boolean isFinal) {
        // A final round shows Final Round in place of the given heading.
        String finalHeading = isFinal ? "Final Round" : heading;
        // The info view is made invisible before its content is replaced.
        prizeInfoView.setVisibility(View.INVISIBLE);
        prizeInfoView.showPrizeQuestionInfo(getGameType(), infoType, finalHeading,
                zone, gameShowTheme.get(), isFinal);
    }
}
