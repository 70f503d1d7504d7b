/*
 * Crush round screen, layered on MusicManiaShowView, showing each round's options, the running
 * star score against the winning score, the freeze powerup, and the answer and bonus outcomes. The
 * session must be a CrushGameShow; updateScore writes the displayed score back into its teamId,
 * which the session later uses for expected totals and score comparisons. The content layout is
 * sized and placed once from the fragment's question bounds in applyBounds, and slideToPosition
 * later animates it to the stored Y. On the final question of a show with a bonus round,
 * showResultPopup shows the answer feedback and then, three seconds later, the bonus prize
 * outcome.
 */
package app.crush.round;

import android.animation.AnimatorSet;
import android.view.View;
import android.view.ViewGroup;

import com.draviria.joyride.R;
import com.draviria.joyride.game.gameshow.common.model.GameWinnerModel;
import com.draviria.joyride.game.gameshow.common.winnerflow.OtherWinnersEventListener;
import com.draviria.joyride.game.gameshow.crush.views.CrushQuestionView;
import com.draviria.joyride.game.gameshow.musicmania.MusicManiaQuestionView;
import com.draviria.joyride.game.gameshow.sold.views.EliminatedWinnerViewCumulative;
import com.draviria.joyride.game.gameshow.tcrush.customViews.FreezeCountButtonDelegate;
import com.draviria.joyride.game.model.BaseGameContent;
import com.draviria.joyride.models.gameshow.bonuspool.BonusPoolThresholdStats;
import com.draviria.joyride.models.gameshow.common.GameShowQuestion;
import com.draviria.joyride.models.gameshow.common.GameShowTurnResult;
import com.draviria.joyride.models.gameshow.common.GameShowUserResponseData;
import com.draviria.joyride.models.gameshow.common.QuestionOption;
import com.draviria.joyride.models.gameshow.common.WinnerFlowModel;
import com.draviria.joyride.models.gameshow.crush.CrushUserResponseData;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import app.battle.analytics.AnimationUtils;
import app.gameshow.host.CutOffScoreRound;
import app.gameshow.host.GameShowSession;
import app.gameshow.host.ChannelDefs.AnswerState;
import app.gameshow.launchpad.GameShowFragment;
import app.gameshow.timer.GameShowQuestionHelper;
import gameshow.winners.WinnerPager;
import gameshow.winners.WinnersPresenter;
import gameshow.ui.musicmania.MusicManiaShowView;
import app.gameshow.scene.layout.ViewBounds;
import app.support.AppUtils;

public class CrushRoundView extends MusicManiaShowView implements FreezeCountButtonDelegate {
    /**
     * Target Y for the content layout, set by applyBounds; it is -1 until then, and
     * slideToPosition treats any value of 0 or less as unknown.
     */
    public int cachedY = -1;
    public EliminatedWinnerViewCumulative eliminatedView;
    public CrushQuestionView questionView;
    public ViewBounds questionBounds;
    public ViewBounds optionBounds;
    /** The running slide of the content; applyBounds cancels it. */
    public AnimatorSet slideAnimatorSet;
    /**
     * Content height set in applyBounds, in pixels as dpToPx computes it there.
     */
    public int defaultHeightDp;

    /**
     * Reads the running score from the session before anything else is shown. questionView must
     * already be bound at this point, since only bindQuestionView assigns it and the next lines
     * call it.
     */
    public CrushRoundView(View view, GameShowFragment gameShowFragment, GameShowSession gameShowSession, boolean isHost, boolean isLiveShow, Map<String, GameWinnerModel> map) {
        super(view, gameShowFragment, gameShowSession, isHost, isLiveShow, map);
        updateScore(((CutOffScoreRound) gameShowSession).getRunningScore().intValue());
        this.questionView.setIsGuest(isGuest());
        this.questionView.setParticipant(gameShowSession.isParticipant());
        this.questionView.setHost(isHost);
        if (gameShowFragment.getQuestionBounds() != null) {
            applyBounds(gameShowFragment.getQuestionBounds(), gameShowFragment.getOptionBounds());
        }
        // Powerups are turned off for participants and the host, both through the fragment flag
        // and on the controller itself.
        if (((CrushGameShow) gameShowSession).isParticipant() || isHost) {
            gameShowFragment.setPowerupsEnabled(false);
            gameShowFragment.getPowerupController().setEnabled(false);
        }
    }

    public boolean isGuest() {
        return this.session.isGuestMe();
    }

    /**
     * Swaps the question area for the pre-bonus eliminated view, binding that view on first use,
     * then shows the player's score against the winning score and sends an analytics click.
     */
    private void showMarathonViewOrHide() {
        this.questionFlowView.setVisibility(View.GONE);
        this.questionText.setVisibility(View.GONE);
        if (this.eliminatedView == null) {
            bindEliminatedView();
        }
        this.eliminatedView.setVisibility(View.VISIBLE);
        this.questionView.hideFreezeCountdown();
        this.starsCounter.setVisibility(View.INVISIBLE);
        this.eliminatedView.showScores(this.session.getTeamIdValue(), ((CutOffScoreRound) this.session).getWinningScore(), this.fragment.getTextResources());
        sendGenericClick("pre_bonus_round_elimination", "Knocked Out", "", "");
    }

    @Override
    public void removePreBonusView() {
        // eliminatedView is bound lazily, so it is still null if the eliminated view was never
        // shown.
        EliminatedWinnerViewCumulative eliminatedWinnerViewCumulative = this.eliminatedView;
        if (eliminatedWinnerViewCumulative != null && eliminatedWinnerViewCumulative.getVisibility() != View.GONE) {
            this.eliminatedView.setVisibility(View.GONE);
        }
    }

    @Override
    public void bindEliminatedView() {
        this.eliminatedView = (EliminatedWinnerViewCumulative) this.contentLayout.findViewById(R.id.ewPreBonus);
    }

    @Override
    public String getContentNoun() {
        return "Round";
    }

    @Override
    public MusicManiaQuestionView getQuestionView() {
        return this.questionView;
    }

    /**
     * Only the last question of a show with a bonus round is not regular; for example, with 10
     * questions, question 10 is the bonus and questions 1 to 9 are regular.
     */
    @Override
    public boolean isRegularQuestion(int questionNumber) {
        if (!this.session.hasBonusRound() || questionNumber != this.session.questionCount) {
            return true;
        }
        return false;
    }

    @Override
    public void onOptionsShown(int i) {
        // Does nothing without a current round; when results are showing, it only hides the freeze
        // countdown.
        GameShowQuestionHelper gameShowQuestionHelper = this.session.currentRound;
        if (gameShowQuestionHelper == null || gameShowQuestionHelper.showResults) {
            if (gameShowQuestionHelper != null && gameShowQuestionHelper.showResults) {
                this.questionView.hideFreezeCountdown();
                return;
            }
            return;
        }
        this.contentLayout.setVisibility(View.VISIBLE);
        this.session.currentRound.startCountdown(i);
        // The freeze button is offered only to in-game players who are neither host nor guest,
        // with powerups enabled, and never while results show or on the last question number.
        boolean showFreeze = this.fragment.getPowerupController().isEnabled() && !this.isHostPlayer && !isGuest() && this.isInGame;
        GameShowSession gameShowSession = this.session;
        if (gameShowSession.currentRound.showResults || gameShowSession.questionNumber == gameShowSession.questionCount) {
            showFreeze = false;
        }
        this.questionView.enableMultiplierCountdown(showFreeze, this);
    }

    @Override
    public void onStatusChanged(int status, boolean changed, int previousStatus) {
    }

    @Override
    public void prepareQuestionState(int i) {
    }

    /**
     * Returns true only when a freeze is spent, in which case the timer stops and the freeze texts
     * update. An answer already chosen, or any failed condition, returns false.
     */
    @Override
    public boolean onFreezeButtonTapped() {
        if (!((CrushGameShow) this.session).currentRound.hasSelectedAnswer()) {
            GameShowSession gameShowSession = (CrushGameShow) this.session;
            GameShowQuestionHelper round = gameShowSession.currentRound;
            boolean frozen;
            // Spends a freeze powerup only while the timer runs and no answer has been picked.
            if (round.frozenSeconds == 0 && round.timerActive && !round.hasSelectedAnswer() && gameShowSession.usePowerupForPlayer()) {
                GameShowQuestionHelper currentRound = gameShowSession.currentRound;
                // Records the seconds left at the moment of freezing in selectedAnswer.
                currentRound.selectedAnswer = currentRound.remainingSeconds;
                frozen = true;
            } else {
                frozen = false;
            }
            if (frozen) {
                this.timerView.cancelTimer();
                this.questionView.updateFreezeTexts();
                return true;
            }
        }
        return false;
    }

    /**
     * Locks the options, resets and possibly cancels the timer, shows the times-up label to
     * eligible players, and finally tells the host controller.
     */
    @Override
    public synchronized void onTimeElapsed() {
        this.fragment.onQuestionTimeUp();
        this.questionFlowView.lockOptions(true);
        if (this.timerView.getVisibility() == View.VISIBLE) {
            this.timerView.resetProgress();
        }
        // The timer keeps running for a player who has answered, unless this view belongs to the
        // host.
        if (!this.session.currentRound.hasSelectedAnswer() || this.isHostPlayer) {
            this.timerView.cancelTimer();
        }
        // While the question flow is active, the times-up label also requires the player to be in
        // game; in both branches, guests and eliminated players don't see it.
        if (this.questionView.isQuestionFlowActive()) {
            this.questionView.stopAnimation(false);
            if (this.isInGame && !isGuest() && !this.session.isEliminated()) {
                this.questionView.getFreezeCountDown().showTimesUp();
            }
        } else if (!this.session.isEliminated() && !isGuest()) {
            this.questionView.getFreezeCountDown().showTimesUp();
        }
        this.fragment.getHostController().onTimeUp();
    }

    @Override
    public void updateQuestionFlow(BaseGameContent baseGameContent, GameShowTurnResult gameShowTurnResult) {
        this.questionFlowView.setQuestion(this.questionFlowView.getQuestionNumber(), baseGameContent);
    }

    /**
     * For the host player, the content is fixed at 720dp tall before the winners are shown.
     */
    @Override
    public void showOtherWinners(WinnersPresenter winnersPresenter, LinkedList<GameWinnerModel> linkedList, WinnerPager winnerPager, OtherWinnersEventListener otherWinnersEventListener) {
        if (this.isHostPlayer) {
            ViewGroup.LayoutParams layoutParams = this.contentLayout.getLayoutParams();
            // Result is not used.
            AppUtils.getMaxLayoutWidth();
            layoutParams.height = AppUtils.dpToPx(720.0f, this.contentLayout.getResources());
            this.contentLayout.setLayoutParams(layoutParams);
            this.questionView.applyFixedHeight();
        }
        super.showOtherWinners(winnersPresenter, linkedList, winnerPager, otherWinnersEventListener);
    }

    /**
     * Guests, participants and the final bonus question keep the server's prize flag; every other
     * case returns false and sends a client log.
     */
    @Override
    public boolean checkPrizeGiven(boolean prizeGiven) {
        boolean isLastQuestion = this.session.hasBonusRound() ? this.session.isLastQuestion(this.session.questionNumber) : false;
        if (this.session.isGuestMe() || this.session.isParticipant() || isLastQuestion) {
            return prizeGiven;
        }
        AppUtils.sendClientLog("Gave correct response for special question but price not given as per server.", false);
        return false;
    }

    @Override
    public boolean resetLayout(boolean animated) {
        ViewBounds viewBounds = this.questionBounds;
        if (viewBounds != null && this.optionBounds != null) {
            applyBounds(viewBounds, this.optionBounds);
        }
        return super.resetLayout(animated);
    }

    /**
     * The label reads score over winning score, for example 12 / 30. The score is also written
     * into the session's teamId, which CrushGameShow reads as the running score.
     */
    @Override
    public void updateScore(int score) {
        this.starsCounter.setStarCount(score + " / " + ((CrushGameShow) this.session).getWinningScore());
        this.session.setTeamId((long) score);
    }

    @Override
    public void bindQuestionView(ViewGroup viewGroup) {
        this.questionView = (CrushQuestionView) this.contentLayout.findViewById(R.id.crushQtnView);
    }

    @Override
    public void setTimerValue(int timerValue) {
        this.timerView.showTimerNoCallback(timerValue, 1);
    }

    @Override
    public void onOptionSelected(int optionIndex, boolean correct, boolean keepTimerRunning) {
        if (!keepTimerRunning) {
            this.timerView.cancelTimer();
        }
        // While a guest is active, the freeze countdown is hidden 600 ms after the selection.
        if (this.session.isGuestActive()) {
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    CrushRoundView.this.questionView.hideFreezeCountdown();
                }
            }, 600);
        }
        super.onOptionSelected(optionIndex, correct, keepTimerRunning);
    }

    /**
     * Nothing is drawn here for the last question of a bonus show, because showResultPopup handles
     * that question. Out of game, or while results show, only the freeze countdown is hidden.
     */
    @Override
    public void showAnswerFeedback(String text, int i, boolean isCorrect, boolean isIncorrect, AnswerState answerState) {
        int lastQuestion;
        if (this.session.hasBonusRound()) {
            lastQuestion = this.session.isLastQuestion(this.session.questionNumber) ? 1 : 0;
        } else {
            lastQuestion = 0;
        }
        if (!this.isInGame || this.session.currentRound.showResults) {
            this.questionView.hideFreezeCountdown();
        } else if (lastQuestion == 0) {
            super.showAnswerFeedback(text, i, isCorrect, isIncorrect, answerState);
        }
    }

    @Override
    public void showWinner(WinnerFlowModel winnerFlowModel, String message, boolean isFinal) {
        this.questionView.reset();
        this.questionView.refreshFlowOptions();
        super.showWinner(winnerFlowModel, message, isFinal);
    }

    /**
     * Runs only the first time, while questionBounds is null; later calls, including the one from
     * resetLayout, change nothing. Sizes the content to the question height plus 120dp and places
     * it 80dp above the question's top. For example, on a screen with 2px per dp, a 400px question
     * at top 500 gives a height of 640 and a Y of 340.
     */
    public void applyBounds(final ViewBounds viewBounds, final ViewBounds viewBounds2) {
        if (this.questionBounds == null) {
            this.questionBounds = viewBounds;
            this.optionBounds = viewBounds2;
            final int height = viewBounds.getHeight() + AppUtils.dpToPx(120.0f, this.contentLayout.getResources());
            ViewGroup.LayoutParams layoutParams = this.contentLayout.getLayoutParams();
            layoutParams.height = height;
            this.contentLayout.setLayoutParams(layoutParams);
            // Any slide still running is cancelled so it doesn't move the layout away from the new
            // Y.
            AnimatorSet animatorSet = this.slideAnimatorSet;
            if (animatorSet != null) {
                animatorSet.cancel();
            }
            this.contentLayout.setY(((float) viewBounds.top) - AppUtils.dpToPx(80.0f, this.questionView.getResources()));
            // Stored so slideToPosition can animate to this Y later.
            this.cachedY = viewBounds.top - AppUtils.dpToPx(80.0f, this.questionView.getResources());
            this.defaultHeightDp = height;
            this.questionView.applyViewportResolutions(this.questionBounds, this.optionBounds);
        }
    }

    @Override
    public void onTimerUpdate(int seconds, int state) {
        // State 2 also shows the timer value first; every state then starts the countdown with a
        // null action.
        if (state == 2) {
            this.timerView.showTimer(seconds, state);
        }
        this.timerView.startCountdownThenRun(seconds, null);
    }

    /**
     * With no result, nothing changes. Otherwise the score is the session's teamId, or, when a
     * response exists, its expected total plus the expected turn score if a key was used; for
     * example, a total of 20 and a turn of 5 with a key give 25. The star counter then animates.
     */
    @Override
    public void applyExpectedScore(boolean hasResult, GameShowTurnResult gameShowTurnResult) {
        if (!hasResult) {
            return;
        }
        GameShowUserResponseData responseFor = this.session.getResponseFor(null);
        Long score = this.session.teamId;
        if (responseFor != null) {
            // The cast requires the response to be a CrushUserResponseData; any other type throws
            // ClassCastException.
            CrushUserResponseData crushUserResponseData = (CrushUserResponseData) responseFor;
            score = crushUserResponseData.getExpectedTotalScore().longValue();
            if (crushUserResponseData.getKeyUsed()) {
                score = score + crushUserResponseData.getExpectedTurnScore().intValue();
            }
        }
        updateScore(score.intValue());
        this.starsCounter.startStarAnimation();
    }

    @Override
    public void updateQuestionView(BaseGameContent baseGameContent, int questionNumber, int questionCount, int timerSeconds, boolean isBonus, long startTime) {
        this.questionView.showOptions(this.session.gameShowInfo.getGameShowId(), questionNumber, baseGameContent, this.isInGame, this.handler, timerSeconds, this.isHostPlayer, this.session.currentRound.showResults, questionCount);
    }

    @Override
    public void showBonusPool(BonusPoolThresholdStats bonusPoolThresholdStats, boolean show, boolean animate) {
        this.starsCounter.setVisibility(View.INVISIBLE);
        super.showBonusPool(bonusPoolThresholdStats, show, animate);
    }

    /**
     * Hides and resets the question view and, for shows with a guest, sets the correct label:
     * Nice! on the guest's own screen and Correct! for everyone else. The guest override must come
     * after the default.
     */
    @Override
    public void resetMMCountdown() {
        this.questionView.hideFreezeCountdown();
        this.questionView.reset();
        if (this.session.hasGuest()) {
            this.fragment.getTextResources().correctLabel = "Correct!";
            if (isGuest()) {
                this.fragment.getTextResources().correctLabel = "Nice!";
            }
        }
    }

    /**
     * Animates the content toward the stored Y. Until bounds are known, it uses the visible height
     * less 485dp instead; for example, 2000px minus 970px at 2px per dp gives 1030.
     */
    @Override
    public void slideToPosition(boolean animate) {
        int visibleHeight = AppUtils.getVisibleDisplayHeight(this.fragment.getActivity());
        int y = this.cachedY;
        // Falls back to a position computed from the screen height until bounds are known.
        int targetY = y <= 0 ? visibleHeight - AppUtils.dpToPx(305.0f, this.fragment.getResources()) - AppUtils.dpToPx(180.0f, this.fragment.getResources()) : y;
        // Result is not used.
        AppUtils.dpToPx(54.0f, this.contentLayout.getResources());
        // Kept so applyBounds can cancel the slide if bounds arrive mid-animation.
        this.slideAnimatorSet = AnimationUtils.playTranslateSet(this.contentLayout, 0, targetY);
    }

    /**
     * Picks the feedback text and state, then chooses one of three outcomes. Full feedback goes to
     * in-game players who are neither host nor guest when canShowFeedback holds; an active guest
     * sees a correct or no-response state; otherwise the freeze countdown is just hidden.
     */
    @Override
    public void showResultPopup(BaseGameContent baseGameContent, String str, boolean isCorrect, boolean isIncorrect, final boolean canShowFeedback, Map<String, GameWinnerModel> map) {
        boolean wonBonus = false;
        GameShowQuestion gameShowQuestion = (GameShowQuestion) baseGameContent;
        if (gameShowQuestion.getOptions() != null) {
            Iterator<QuestionOption> it = gameShowQuestion.getOptions().iterator();
            // Skips past the leading correct options; the position is not used.
            while (it.hasNext() && it.next().isCorrect()) {
            }
        }
        if (this.session.hasBonusRound() && this.session.isLastQuestion(this.session.questionNumber)) {
            // The bonus counts as won when the winners map has an entry for the current user.
            if (!map.isEmpty() && map.get(this.session.getCurrentUserIdString()) != null) {
                wonBonus = true;
            }
            String resultText = "No Response";
            if (isCorrect) {
                resultText = this.fragment.getTextResources().getResultLabel(this.session.currentRound.hasSelectedAnswer());
            } else if (isIncorrect) {
                resultText = this.fragment.getTextResources().incorrectLabel;
            }
            AnswerState answerState = isCorrect ? AnswerState.CORRECT : isIncorrect ? AnswerState.INCORRECT : AnswerState.NO_RESPONSE;
            if (canShowFeedback && !this.isHostPlayer && !this.session.currentRound.showResults && !isGuest()) {
                this.timerView.hideTimer();
                this.questionView.showAnswerResult(resultText, answerState);
            } else if (this.session.isGuestActive()) {
                this.questionView.showAnswerResult(resultText, isCorrect ? AnswerState.CORRECT : AnswerState.NO_RESPONSE);
            } else {
                this.questionView.hideFreezeCountdown();
            }
            String prizeText;
            if (wonBonus) {
                GameWinnerModel gameWinnerModel = map.get(this.session.getCurrentUserIdString());
                if (!isCorrect) {
                    // A winner who missed the last answer takes keys and winnings from the
                    // cumulative strings; non-numeric values throw NumberFormatException here.
                    int keys = Integer.parseInt(gameWinnerModel.getMyCummulativeKeys());
                    float winnings = Float.parseFloat(gameWinnerModel.getMyCummulativePrizeAmount());
                    this.session.setKeys(keys);
                    this.session.setWinnings(winnings);
                }
                prizeText = "You Won " + formatWinnerPrize(gameWinnerModel) + "!";
            } else {
                prizeText = "No Bonus Prize!";
            }
            final boolean bonusWon = wonBonus;
            final String bonusText = prizeText;
            // Shows the bonus prize outcome after the answer feedback.
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AnswerState bonusState = bonusWon ? AnswerState.CORRECT : AnswerState.INCORRECT;
                    if (canShowFeedback) {
                        CrushRoundView crushRoundView = CrushRoundView.this;
                        // These conditions are read when the runnable runs, not when it is posted.
                        if (!crushRoundView.isHostPlayer && !crushRoundView.session.currentRound.showResults && !crushRoundView.isGuest()) {
                            CrushRoundView.this.timerView.hideTimer();
                            CrushRoundView.this.questionView.showAnswerResult(bonusText, bonusState);
                        }
                    }
                }
            }, 3000);
            return;
        }
        // Outside the bonus case, the passed text is kept only for a correct answer; otherwise it
        // becomes the incorrect label or No Response.
        if (!isCorrect) {
            if (isIncorrect) {
                str = this.fragment.getTextResources().incorrectLabel;
            } else {
                str = "No Response";
            }
        }
        AnswerState answerState = isCorrect ? AnswerState.CORRECT : isIncorrect ? AnswerState.INCORRECT : AnswerState.NO_RESPONSE;
        if (canShowFeedback && !this.isHostPlayer && !this.session.currentRound.showResults && !isGuest()) {
            this.timerView.hideTimer();
            this.questionView.showAnswerResult(str, answerState);
        } else if (this.session.isGuestActive()) {
            this.questionView.showAnswerResult(str, isCorrect ? AnswerState.CORRECT : AnswerState.NO_RESPONSE);
        } else {
            this.questionView.hideFreezeCountdown();
        }
    }

    /**
     * Guests and participants never see the eliminated view.
     */
    @Override
    public void showEliminatedWinner() {
        if (!this.session.isGuestMe() && !this.session.isParticipant()) {
            showMarathonViewOrHide();
        }
    }

    /**
     * showContainer decides whether the content becomes visible; the round itself is drawn by the
     * question view's showRoundResult.
     */
    @Override
    public void startQuestion(BaseGameContent baseGameContent, GameShowTurnResult gameShowTurnResult, boolean showContainer) {
        if (showContainer) {
            this.contentLayout.setVisibility(View.VISIBLE);
        }
        long gameShowId = this.session.gameShowInfo.getGameShowId();
        long gameContentId = baseGameContent.getGameContentId();
        // Result is not used.
        this.session.getTimePerQuestionSeconds();
        this.questionView.showRoundResult(gameShowId, gameContentId, baseGameContent, this.isInGame, this.handler, this.isHostPlayer, showContainer, gameShowTurnResult);
    }

    @Override
    public boolean supportsRoundSkip() {
        return true;
    }
}
