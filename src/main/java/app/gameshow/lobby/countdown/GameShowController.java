package app.gameshow.lobby.countdown;

import android.animation.Animator;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draviria.joyride.R;
import com.draviria.joyride.game.gameshow.common.custom.FinishGameGenericScreenView;
import com.draviria.joyride.game.gameshow.common.custom.OptionsSelectionListener;
import com.draviria.joyride.game.gameshow.common.model.GameWinnerModel;
import com.draviria.joyride.game.gameshow.common.model.ItemMessage;
import com.draviria.joyride.game.gameshow.common.model.reward.GameShowReward;
import com.draviria.joyride.models.user.ExtendedUserModel;
import com.draviria.joyride.game.gameshow.common.winnerflow.OtherWinnersEventListener;
import com.draviria.joyride.game.gameshow.custom.BaseQuestionFlowView;
import com.draviria.joyride.game.gameshow.quizzo.QuizzoPrizeQuestionInfoView;
import com.draviria.joyride.game.gameshow.quizzo.QuizzoTimerView;
import com.draviria.joyride.game.model.BaseGameContent;
import com.draviria.joyride.models.gameshow.bonuspool.BonusPoolThresholdStats;
import com.draviria.joyride.models.gameshow.common.GameShowTurnResult;
import com.draviria.joyride.models.gameshow.common.GameShowUserResponse;
import com.draviria.joyride.models.gameshow.common.GameShowUserResponseData;
import com.draviria.joyride.models.gameshow.common.WinnerFlowModel;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import app.analytics2.BiEventManager;
import app.currency.CurrencyManager;
import app.gameshow.host.ChannelDefs.AnswerState;
import app.gameshow.host.GameShowSession;
import app.gameshow.launchpad.GameShowFragment;
import gameshow.winners.WinnerPager;
import gameshow.winners.WinnersPresenter;

/**
 * Base of the per-format game-show screens. The root view holds the format's content (see
 * layout game_show_controller); the constructor binds the shared views, then lets the subclass
 * bind its own through bindViews and bindQuestionViews. The question countdown runs here; the
 * subclasses override the hooks they draw.
 */
public class GameShowController implements OptionsSelectionListener {

    public final View rootView;
    public final GameShowFragment fragment;
    public final GameShowSession showModel;
    /** The same session as showModel; the later screens read it under this name. */
    public final GameShowSession session;
    public final boolean isHostPlayer;
    public boolean isInGame;
    public final Handler handler;
    public final long gameShowId;
    public final String showIdString;

    public ViewGroup contentLayout;
    public ViewGroup questionLayout;
    public ViewGroup questionInfoLayout;
    public ViewGroup barsLayout;
    public RelativeLayout questionContainer;
    public BaseQuestionFlowView questionFlowView;
    public QuizzoPrizeQuestionInfoView prizeInfoView;
    public QuizzoTimerView timerView;
    public FinishGameGenericScreenView finishGameView;
    public TextView questionText;
    public TextView typeText;
    public View continueButton;
    public View answerProgressBar;
    public View timeProgressBar;

    public Animator progressAnimator;
    public Animator questionTextAnimator;
    public Animator questionTextScaleAnimator;

    /** A negative value means no question is pending for a player who is out of the game. */
    public int pendingQuestionNumber = -1;
    public boolean isOptionSelected;
    public boolean isDestroyed;
    public int visibleQuestionNumber = -1;
    public int questionIndex = -1;
    public int questionState;
    public CountDownTimer countDownTimer;
    /** The winner screens (the layout's winnersView), made when the first winners come. */
    public WinnersPresenter winnersPresenter;

    public GameShowController(View rootView, GameShowFragment fragment, GameShowSession showModel,
                              boolean isHostPlayer, boolean isInGame, Map updatableViews) {
        this.rootView = rootView;
        this.fragment = fragment;
        this.showModel = showModel;
        this.session = showModel;
        this.isHostPlayer = isHostPlayer;
        this.isInGame = isInGame;
        this.handler = new Handler(Looper.getMainLooper());
        this.gameShowId = (showModel != null && showModel.gameShowInfo != null) ? showModel.gameShowInfo.getGameShowId() : 0L;
        this.showIdString = String.valueOf(gameShowId);
        questionText = (TextView) rootView.findViewById(R.id.tv_question);
        typeText = (TextView) rootView.findViewById(R.id.tv_type);
        continueButton = rootView.findViewById(R.id.btn_continue);
        finishGameView = (FinishGameGenericScreenView) rootView.findViewById(R.id.finishGameView);
        timerView = (QuizzoTimerView) rootView.findViewById(R.id.timerView);
        bindViews();
        bindQuestionViews();
        setupFinishView();
    }

    public void bindViews() {
    }

    public void bindQuestionViews() {
    }

    public void setupFinishView() {
        if (finishGameView != null) {
            finishGameView.setVisibility(View.GONE);
        }
    }

    public void setupWinnersView() {
        hideView(questionLayout);
        if (winnersPresenter == null) {
            GameShowReward reward = showModel.gameShowInfo.getGameShowReward();
            winnersPresenter = new WinnersPresenter((ViewGroup) rootView, showIdString, fragment.theme, reward, this,
                    showModel.gameShowInfo.getCurrencyCode());
            winnersPresenter.winnersView.bindGame(showModel.gameType, fragment.theme, reward);
        }
        winnersPresenter.winnersView.setVisibility(View.VISIBLE);
    }

    public void hideView(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public void setQuestionVisible(boolean visible) {
        if (questionText != null) {
            questionText.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
        if (questionFlowView != null) {
            questionFlowView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /** Marks which question is on screen and shows it. */
    public void setQuestionVisible(int questionNumber) {
        visibleQuestionNumber = questionNumber;
        setQuestionVisible(true);
    }

    public void setQuestionState(int index, int state) {
        questionIndex = index;
        questionState = state;
    }

    /** True when the current round only shows its results (as the formats' showResults checks read it). */
    public boolean hasCurrentQuestionFlag() {
        return showModel.currentRound != null && showModel.currentRound.showResults;
    }

    public void clearState() {
        isOptionSelected = false;
        pendingQuestionNumber = -1;
        visibleQuestionNumber = -1;
        questionState = 0;
    }

    public void prepareQuestionState(int questionNumber) {
        isOptionSelected = false;
        setQuestionState(questionNumber, 0);
    }

    public void resetQuestionState() {
        isOptionSelected = false;
    }

    public void resetQuestionFlowView() {
        if (questionFlowView != null) {
            questionFlowView.setOptionsCanSelectInitially(isInGame && !isHostPlayer);
        }
    }

    /** Starts the answer window of a question; it closes in onTimeElapsed. */
    public void startQuestionTimer(int index, int questionNumber) {
        setQuestionState(index, 1);
        startTimer(showModel.getTimePerQuestionSeconds(), new Runnable() {
            @Override
            public void run() {
                onTimeElapsed();
            }
        });
    }

    public void startCountDown(int seconds) {
        startTimer(seconds, new Runnable() {
            @Override
            public void run() {
                onTimeElapsed();
            }
        });
    }

    public void startTimer(int seconds, final Runnable onFinish) {
        stopTimer();
        countDownTimer = new CountDownTimer(seconds * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                updateTimerWarning((int) (millisUntilFinished / 1000L));
            }

            @Override
            public void onFinish() {
                countDownTimer = null;
                if (onFinish != null) {
                    onFinish.run();
                }
            }
        }.start();
    }

    public void stopTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public void pauseTimer() {
        stopTimer();
    }

    public void cancelTimers() {
        stopTimer();
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
    }

    public void updateTimerWarning(int secondsLeft) {
    }

    public void onTimeElapsed() {
        if (questionFlowView != null) {
            questionFlowView.lockOptions(isInGame);
        }
    }

    public void onQuestionDisplayed(int index) {
    }

    public void onQuestionStartHook() {
    }

    public void onHostExitHook() {
    }

    public void onGameEnd() {
        isInGame = false;
    }

    public void onRoundEnd() {
    }

    @Override
    public void onOptionSelected(int questionNumber, boolean isCorrect, boolean isTimerExpired) {
        isOptionSelected = true;
        // the tapped option goes to the format's session (a tap is a selection: TCrushButtonGame submits on it)
        showModel.onRoundSubmitted(questionNumber, isCorrect);
    }

    @Override
    public void onViewerOptionSelecting() {
    }

    @Override
    public void onExpiredOptionSelected(int pos) {
    }

    public void onOptionsShown(int questionNumber) {
    }

    public void onPlayerResult(int index, boolean isCorrect, int questionNumber) {
    }

    public void onProfileSelected(BaseQuestionFlowView.ProfileInfo profile, GameShowUserResponse response) {
    }

    public void showProfileResponse(BaseQuestionFlowView.ProfileInfo profileInfo, GameShowUserResponse response) {
    }

    public void applyTCrushResponse(String userId, GameShowUserResponseData responseData, GameShowUserResponseData oldResponseData) {
    }

    public void applyCorrectStars(Map stars) {
    }

    public void updateAnswerState(Map responseMap) {
    }

    public void sendUserTapEvent(int optionIndex) {
        sendGenericClick("question", "option_tap", showIdString, String.valueOf(optionIndex));
    }

    public void sendGenericClick(String clickInfo, String clickDetails, String detailOne, String detailTwo) {
        BiEventManager.getDefaultInstance().logGenericClick(clickInfo, clickDetails, detailOne, detailTwo, null, null, "game_show");
    }

    public void showQuestionInfo(BaseGameContent content, int questionNumber, int questionCount, int turnIndex, boolean answered, long startedAt) {
        if (contentLayout != null) {
            contentLayout.setVisibility(View.VISIBLE);
        }
        if (!isInGame && pendingQuestionNumber < 0) {
            pendingQuestionNumber = questionNumber;
        }
        setQuestionVisible(questionNumber);
    }

    public void startQuestion(BaseGameContent content, int questionNumber, int limit, int timeLimit, boolean resume, long startedAt) {
        // the question's title (Sold shows its product there, its QuestionTitleTask)
        setQuestionTitle(questionNumber, content, showModel.getQuestionTimeMs(), timeLimit, resume);
    }

    public void showQuestionContent(int questionNumber, BaseGameContent content, int timeLimit, boolean resume) {
    }

    public void setQuestionTitle(int questionNumber, BaseGameContent content, int timePerQuestionMs, int maxDuration, boolean isEndFlag) {
        if (questionText != null && content != null) {
            questionText.setText(content.getTitle());
        }
    }

    public void animateQuestion(int questionNumber, BaseGameContent content, int turnIndex, boolean isPractice) {
    }

    public void animateQuestion(int questionNumber, BaseGameContent content, int timeLimit, int countDown) {
    }

    public void showOptions(long timeElapsed, int questionNumber, BaseGameContent content, boolean canRevealAnswers, OptionsSelectionListener listener,
                            Handler handler, int delayForShowingOptions, boolean isBonus, boolean treatAsAmazon) {
    }

    public void updateQuestionFlow(BaseGameContent content, GameShowTurnResult turnResult) {
        if (questionFlowView != null && content != null && turnResult != null) {
            questionFlowView.showResults(content, turnResult, false, handler, questionFlowView.isAnswerCorrect(turnResult), false);
        }
    }

    public void showAnswers(BaseGameContent content, GameShowTurnResult turnResult, Map<String, GameWinnerModel> winners) {
        stopTimer();
        showResult(content, turnResult, showModel.isBonusQuestion(turnResult.getQuestionNumber()), false, false, fragment.theme.correctLabel);
    }

    public void showResult(BaseGameContent content, GameShowTurnResult turnResult, boolean isBonus, boolean isWaitCountTime,
                           boolean firstTimeStartOfQuestion, String resultMessage) {
    }

    public void showQuestionResults(int questionNumber, BaseGameContent content, int secondsRemaining, boolean isWaitCountTime) {
    }

    public void showResultPopup(BaseGameContent content, String correctText, boolean isCorrect, boolean isSelected, boolean waitTilExpire,
                                Map<String, GameWinnerModel> winners) {
    }

    public void showAnswerFeedback(String correctText, int index, boolean isCorrect, boolean isWaitCountTime, AnswerState answerState) {
    }

    public void showAnswerResult(float currentPercentile, float cutOffPercent, int teamsRemaining, boolean canBeFull, int cutOffScore, boolean isWinner) {
    }

    public void showTimesUp() {
    }

    public void showEliminated() {
    }

    public void resetEliminated() {
    }

    public void showEliminatedWinner() {
    }

    public void showBackInGameResult() {
    }

    public void continueWithKey(int keys) {
    }

    public void startDelayedCrush(int index) {
    }

    public void cancelPendingCallbacks() {
        handler.removeCallbacksAndMessages(null);
    }

    public void updateContentPosition(boolean animated) {
    }

    public void updateFreezeScore(int score) {
    }

    public void updateStarCount(int teamId) {
    }

    public void startFreezeCountdown(int count) {
    }

    public void startCountdown(int timeRemaining, int delay) {
    }

    public void startTimerAnimation(long count, int maxDuration) {
    }

    public void setSpeedIconVisibilityIfRequired() {
    }

    public void disableClipChildren() {
    }

    public void clearAnimations() {
        if (questionTextAnimator != null) {
            questionTextAnimator.cancel();
        }
        if (questionTextScaleAnimator != null) {
            questionTextScaleAnimator.cancel();
        }
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
    }

    public void showShowConfig() {
    }

    public boolean isShowConfigSelected() {
        return false;
    }

    public boolean supportsRoundSkip() {
        return false;
    }

    public int getDefaultHeight() {
        return 0;
    }

    public String getContentNoun() {
        return "Question";
    }

    public String getSeparator() {
        return " ";
    }

    public String getProductLabel() {
        return "";
    }

    /** Players still in the game at the round stay eligible; the host never is. */
    public boolean isEligible(int totalPlayers, GameShowFragment.FlagPair information) {
        return isInGame && !isHostPlayer && totalPlayers > 0;
    }

    public boolean showUpcomingShow(boolean show) {
        if (show) {
            cancelTimers();
            hideView(contentLayout);
        }
        return show;
    }

    public void hideBonusPopup() {
        fragment.closeBonusRound();
    }

    public void hidePopup() {
        hideBonusPopup();
    }

    /** The host's question button: the next question is asked for. */
    public void showQuestion() {
        fragment.gameShowController.requestNextQuestion();
    }

    /** The open chat covers the lower screen, so the content moves. */
    public void updateChatVisibility(boolean chatOpen) {
        updateContentPosition(chatOpen);
    }

    /** While the continue (use a key) button is up, the overlay keeps its state. */
    public void resetIfNoKeyView() {
        if (continueButton == null || continueButton.getVisibility() != View.VISIBLE) {
            resetQuestionState();
        }
    }

    public void showChallengerRatingPopup() {
    }

    /** The show's chat congratulates the winning challenger. */
    public void sendWinningMessage(ExtendedUserModel winner) {
        fragment.addChatMessage(new ItemMessage(winner.getUserId(), winner.getUserName(),
                "Congratulations " + winner.getUserName() + "!", winner.getProfileUrl(), true, 0, 0, 0, 0, null, 0));
    }

    public void showBonusPool(BonusPoolThresholdStats thresholdStats, boolean isWaitCountTime, boolean standardShow) {
        // the bonus round's popup goes on the show's overlay (closeBonusRound clears it); its join button spends the keys
        fragment.closeBonusRound();
        com.draviria.joyride.game.bonus.BonusRoundPopup popup = new com.draviria.joyride.game.bonus.BonusRoundPopup(fragment.getContext());
        fragment.rootLayout2.addView(popup);
        fragment.setOverlayVisible(true);
        popup.setActionListener(new BonusRoundActionListener(this), handler);
        new app.game.bonus.BonusRoundJoinTask(new app.game.bonus.BonusRoundPopupPresenter(popup, showModel.gameShowInfo, fragment.getBoardView()),
                showModel.preferences.enabled, isHostPlayer, thresholdStats).run();
    }

    /** The winners are announced; the user's own team, if it won, shows its prize first. */
    public void showWinner(WinnerFlowModel winner, String winnerText, boolean standardShow) {
        cancelTimers();
        setupWinnersView();
        Map<String, GameWinnerModel> winners = winner.getWinnerModelMap() != null ? winner.getWinnerModelMap() : new HashMap<String, GameWinnerModel>();
        GameWinnerModel self = null;
        for (GameWinnerModel team : winners.values()) {
            if (team.getTeam() != null && team.getMyTeamPlayerObj() != null) {
                self = team;
            }
        }
        winnersPresenter.handleWinners(winners.size(), winnerText, isInGame, self, winner, showModel);
    }

    public void showWinnerFlow(WinnerFlowModel winner, String previous, boolean isHostPlayer) {
        cancelTimers();
        setupWinnersView();
    }

    public void showWinnerBanner() {
    }

    /** The show's end statistics (GAME_SHOW_GAME_END_STATS), for the formats that show them. */
    public void showEndStats(Map<String, Object> endStats) {
        onGameEnd();
    }

    public void showFinishScreen(FinishGameGenericScreenView.ScreenType screenType) {
        if (finishGameView != null) {
            finishGameView.setVisibility(View.VISIBLE);
            finishGameView.showScreen(screenType, handler, null);
        }
    }

    public String formatWinnerPrize(GameWinnerModel winner) {
        return formatAmount(winner.getMyCurrentPrizeAmount());
    }

    public String getTeamPrizeText(GameWinnerModel winner) {
        return formatAmount(winner.getTeamCummulativeAmount());
    }

    private String formatAmount(String amount) {
        String currencyCode = showModel.gameShowInfo.getCurrencyCode();
        return CurrencyManager.getInstance().formatConverted(new BigDecimal(amount), currencyCode != null ? currencyCode : "USD");
    }

    public void release() {
        isDestroyed = true;
        cancelTimers();
        clearAnimations();
        handler.removeCallbacksAndMessages(null);
    }

    // ---- hooks the format screens override ----

    public int getTimeLimitSeconds() {
        return showModel.getTimePerQuestionSeconds();
    }

    public boolean isRegularQuestion(int questionNumber) {
        return !showModel.isBonusQuestion(questionNumber);
    }

    public boolean checkPrizeGiven(boolean prizeGiven) {
        return prizeGiven;
    }

    /** Returns whether the layout changed. */
    public boolean resetLayout(boolean animated) {
        updateContentPosition(animated);
        return true;
    }

    public void onQuestionStart(int questionNumber, BaseGameContent content, int questionTimeMs, boolean startTimer) {
        if (startTimer) {
            startCountDown(questionTimeMs / 1000);
        }
    }

    public void onQuestionStarted() {
    }

    public void onStatusChanged(int status, boolean changed, int previousStatus) {
    }

    public void onStepChanged(int step, boolean playedByMe, int questionNumber) {
    }

    public void onTimerUpdate(int seconds, int state) {
    }

    public void onTimerTick(int timeLeft) {
    }

    public void setTimerValue(int seconds) {
    }

    public void updateScore(int score) {
    }

    public void slideToPosition(boolean animate) {
        updateContentPosition(animate);
    }

    public void updateQuestionView(BaseGameContent content, int questionNumber, int questionCount, int timerSeconds, boolean isBonus, long startTime) {
    }

    public void startQuestion(BaseGameContent content, GameShowTurnResult turnResult, boolean showContainer) {
        if (showContainer && contentLayout != null) {
            contentLayout.setVisibility(View.VISIBLE);
        }
    }

    public void applyExpectedScore(boolean hasResult, GameShowTurnResult turnResult) {
    }

    public void applyTurnResult(boolean adUnlocked, GameShowTurnResult turnResult) {
    }

    public void onTurnScored(boolean success, GameShowTurnResult result) {
    }

    public void onOptionAnswered(int questionNumber, boolean correct, int answerTime) {
    }

    public void showAnswerResult(String correctAnswer, GameShowUserResponseData myResponse, GameShowUserResponseData otherResponse) {
    }

    public void onProfileResponse(BaseQuestionFlowView.ProfileInfo profileInfo, GameShowUserResponse userResponse) {
        showProfileResponse(profileInfo, userResponse);
    }

    public void onProfileUpdated(BaseQuestionFlowView.ProfileInfo profileInfo, GameShowUserResponse userResponse) {
        onProfileResponse(profileInfo, userResponse);
    }

    public void handleExtraData(Map extraData) {
    }

    public void loadQuestion(Map<String, Object> serverData, boolean shouldSkip) {
    }

    public void onDataLoaded(Map<String, Object> resultMap) {
    }

    public void onSkipped(Map<String, Object> userData) {
    }

    public void onRoundFinished() {
    }

    public void onRoundCancelled() {
        cancelTimers();
    }

    public void bindEliminatedView() {
    }

    public void removePreBonusView() {
    }

    public void showPreBonusElimination() {
    }

    public void hideEliminatedWinner() {
    }

    public void resetToContentView() {
        if (contentLayout != null) {
            contentLayout.setVisibility(View.VISIBLE);
        }
    }

    public void refreshBonusPopup() {
    }

    public void showOtherWinners(WinnersPresenter winnersPresenter, LinkedList<GameWinnerModel> winners, WinnerPager pager, OtherWinnersEventListener listener) {
        winnersPresenter.showOtherWinners(winners, pager, listener);
    }

    public void onQuestionLoaded(long roundId, int questionNumber, BaseGameContent question, boolean gameStarted, OptionsSelectionListener listener,
                                 Handler refreshHandler, int refreshOffset, boolean timeSynced, boolean eligibleForRobust) {
    }
}
