/*
 * Drives the screen flow of a song-guessing show: it binds views, shows each question with an info
 * banner and runs the freeze countdown, then shows options, answers, results and end screens.
 * showQuestionInfo hands a TurnStartRunnable to the question view. When that runs, it may play the
 * song clip and then posts a PostAnimationRunnable, which calls showQuestionResults to reveal the
 * content. The fields questionView, freezeCountDown and starsCounter are assigned only in
 * bindViews, so every method that uses them needs bindViews to have run first. The shared state
 * lives in showModel and fragment, which the base controller provides.
 */
package gameshow.ui.musicmania;

import android.os.Handler;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.draviria.joyride.R;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.game.gameshow.common.custom.FinishGameGenericScreenView;
import com.draviria.joyride.game.gameshow.common.custom.OptionsSelectionListener;
import com.draviria.joyride.game.gameshow.common.model.GameWinnerModel;
import com.draviria.joyride.game.gameshow.musicmania.MusicManiaQuestionView;
import com.draviria.joyride.game.gameshow.musicmania.views.MMCountdownView;
import com.draviria.joyride.game.gameshow.tcrush.customViews.StarsCounterView;
import com.draviria.joyride.game.gameshow.tcrushbutton.views.GSQuestionViewEventListener;
import com.draviria.joyride.game.gameshow.tcrushbutton.views.TcBFreezeCountdownView;
import com.draviria.joyride.game.model.BaseGameContent;
import com.draviria.joyride.models.gameshow.bonuspool.BonusPoolThresholdStats;
import com.draviria.joyride.models.gameshow.common.GameShowTurnResult;
import com.draviria.joyride.models.gameshow.common.WinnerFlowModel;
import com.draviria.joyride.models.gameshow.musicmania.MusicManiaGSQuestion;

import app.analytics2.BiEventManager;
import app.currency.CurrencyManager;
import app.domain.GameType;
import app.gameshow.host.GameShowSession;
import app.gameshow.host.InfoType;
import app.gameshow.host.ChannelDefs.AnswerState;
import app.gameshow.lobby.countdown.GameShowController;
import app.gameshow.launchpad.GameShowFragment;
import app.util.Utils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own question-view event listener; bindViews registers this instance on the question
 * view.
 */
public class MusicManiaShowView
        extends GameShowController
        implements GSQuestionViewEventListener {

    /** The stars counter. */
    public StarsCounterView starsCounter;

    /** The freeze count down. */
    public TcBFreezeCountdownView freezeCountDown;

    /** The show end layout. */
    public RelativeLayout showEndLayout;

    /** The question view for this gameshow. */
    public MusicManiaQuestionView questionView;
    /** The show moves on by itself after each answer, without playing the song clip. */
    public boolean isAutoAdvanceEnabled;
    /**
     * For concrete implementations.
     */
    public MusicManiaShowView(View root,
                              GameShowFragment frag,
                              GameShowSession gameModel,
                              boolean amIHostPlayer,
                              boolean amIInGame,
                              Map leaderboard) {
        super(root,
                frag,
                gameModel,
                amIHostPlayer,
                amIInGame,
                leaderboard);
        // The key is the game's name followed by "_auto_advance", and it defaults to false when
        // the parameter is absent. When true, TurnStartRunnable skips playSongClip.
        isAutoAdvanceEnabled = AppParamModel.getInstance().getBoolValue(gameModel.gameType.getGameName() + "_auto_advance", false);
    }

    @Override
    public void showBackInGameResult() {
        // The question layout is made visible before the question view restores its in-game state,
        // so the restored view is not hidden.
        questionLayout.setVisibility(View.VISIBLE);
        getQuestionView().showBackInGame();
    }

    @Override
    public void disableClipChildren() {
        getQuestionView().setClipOnParent(false);
    }

    public Runnable getPendingCallback() {
        // Because this returns null, the completion runnable built in showQuestionResults only
        // resumes background audio and runs no extra step.
        return null;
    }

    /**
     * Bind question view.
     *
     * @param root the root
     */
    public void bindQuestionView(ViewGroup root) {
        // The lookup searches contentLayout rather than the argument, so contentLayout must
        // already be set, as bindViews does just before calling this.
        questionView = contentLayout.findViewById(R.id.tcbView);
    }

    /**
     * Gets the question view.
     *
     * @return the question view
     */
    public MusicManiaQuestionView getQuestionView() {
        return questionView;
    }

    /**
     * Hide stars counter setup.
     */
    public void hideStarsCounter() {
        getQuestionView().hideFreezeCountdown();
        // INVISIBLE keeps the counter's layout space, so the surrounding views do not shift when
        // spectators have it hidden.
        starsCounter.setVisibility(View.INVISIBLE);
    }

    public void resetMMCountdown() {
        ((MMCountdownView) freezeCountDown).hideUseKey();
    }

    @Override
    public synchronized void showQuestionInfo(final BaseGameContent content, final int questionNumber, int questionsCount, final int countdownValue, final boolean canRevealAnswers, long timeElapsed) {
        hideBonusPopup();
        fragment.checkWatcherPopup(questionNumber);
        resetMMCountdown();

        contentLayout.setVisibility(View.VISIBLE);
        if (!isInGame) {
            hideStarsCounter();
            // A negative value means no question has been recorded yet, so a spectator keeps only
            // the first question number it sees.
            if (pendingQuestionNumber < 0) {
                pendingQuestionNumber = questionNumber;
            }
        }
        resetQuestionFlowView();
        // All audio is paused for shows that report an extra timer, so the song clip started later
        // does not overlap other sounds.
        if(showModel.hasExtraTimer()) {
            fragment.getAudioController().pauseAll();
        }
        InfoType infoType = InfoType.INFO_TYPE_STANDARD;
        prepareQuestionState(questionNumber);
        if (fragment.isAdded()) {
            Map<String, Object> eventAttributes = new ArrayMap<>();
            eventAttributes.put("is_start_flag", "1");
            // The "1" start flag is paired with the "0" flag that PostAnimationRunnable logs once
            // the question's delay has passed.
            BiEventManager.getDefaultInstance().logAnimationTriggered("-1", "question_number_animation", false, eventAttributes);
            // When the info banner is not already up, the banner and question are built now.
            // Otherwise the banner step is skipped, and the results are shown 600 ms later.
            if (!getQuestionView().isInfoShowing()) {
                String infoMessage = "";
                // A banner appears for special content only when it is past the pre-bonus part or
                // the game is GameShowCrush, and only when isPrizeEligible allows it, which here
                // it always does.
                if (content != null && content.isSpecial() && (!showModel.isBeforeBonus(questionNumber) || showModel.gameType == GameType.GameShowCrush) && isPrizeEligible(questionNumber)) {
                    // The checks run in order of precedence: money first, then keys, then tokens.
                    // For example, with totalPrize 0 and keysPerPlayer 2 the banner reads "Key
                    // Song!", and socially prized content turns that into "Team Song!".
                    if (content.totalPrize > 0) {
                        String prize = CurrencyManager.getInstance().formatConverted(
                                BigDecimal.valueOf(content.totalPrize), showModel.gameShowInfo.getCurrencyCode());
                        infoMessage = prize + " " + getContentNoun() + "!";
                        if (content.socialPrized) {
                            infoMessage = prize + " Team Prize!";
                        }
                        infoType = InfoType.INFO_TYPE_MONEY;
                    } else if (content.keysPerPlayer > 0) {
                        infoMessage = "Key " + getContentNoun() + "!";
                        infoType = InfoType.INFO_TYPE_KEY;
                        if (content.socialPrized) {
                            infoMessage = "Team " + getContentNoun() + "!";
                        }
                    } else {
                        infoType = InfoType.INFO_TYPE_TOKEN;
                        infoMessage = "Token " + getContentNoun() + "!";
                        if (content.socialPrized) {
                            infoMessage = "Team " + getContentNoun() + "!";
                        }
                    }
                } else if (showModel.isBonusQuestion(questionNumber)) {
                    infoType = InfoType.INFO_TYPE_BONUS_NORMAL;
                    infoMessage = "Bonus Round!";
                }
                // The label prefix is "Bonus " on bonus questions, "Song " on prized ones, and
                // otherwise the board's question prefix; the progress label follows the prefix.
                String questionNumText = ((showModel.isBonusQuestion(questionNumber)) ? "Bonus " :
                        ((infoType != InfoType.INFO_TYPE_STANDARD) ? (getContentNoun() + " ") : (fragment.getBoardView().questionPrefix + ""))) + showModel.getQuestionProgressLabel(questionNumber);
                getQuestionView().updateInfo(questionNumText, infoMessage, infoType, showModel.isBeforeBonus(questionNumber));

                getQuestionView().showGameContent(showModel.gameShowInfo.getGameShowId(),
                        content,
                        questionNumber,
                        questionsCount,
                        (content != null ? content.getTitle() : null),
                        showModel.getQuestionTimeMs(),
                        isHostPlayer,
                        isInGame,
                        (content != null && content.isSpecial()),
                        countdownValue,
                        true,
                        false,
                        new TurnStartRunnable(this, content, questionNumber, infoType, countdownValue, canRevealAnswers),
                        null, canRevealAnswers);
                // The countdown starts straight after the content is handed over, not after the
                // TurnStartRunnable delay.
                startFreezeCountdown(countdownValue);
            } else {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (content != null) {
                            // Without content there is nothing to reveal, so the delayed step does
                            // nothing.
                            showQuestionResults(questionNumber, content, countdownValue, canRevealAnswers);
                        }
                    }
                }, 600);
            }
        }

    }

    /**
     * Kick off the freeze countdown for the given question
     * @param countdownValue
     */
    public void startFreezeCountdown(final int countdownValue) {
        freezeCountDown.setCountdownValue(countdownValue, true);
    }

    @Override
    public void updateFreezeScore(int freezeScore) {
        // The timer warning is updated only while the question flow is inactive, but the countdown
        // receives every tick either way.
        if(!getQuestionView().isQuestionFlowActive()) {
            updateTimerWarning(freezeScore);
        }
        freezeCountDown.onSecondTick(freezeScore);
    }

    @Override
    public void onOptionsShown(int secondsElapsedSinceQuestionStarted) {
        // Options can appear with no active round, so the round countdown is started only when one
        // exists.
        if(showModel.currentRound != null) {
            showModel.currentRound.startCountdown(secondsElapsedSinceQuestionStarted);
        }
    }

    @Override
    public void pauseTimer() {
        freezeCountDown.setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean supportsRoundSkip() {
        return true;
    }

    public void playSongClip(BaseGameContent baseGameContent) {
        String url = null;
        // Only MusicManiaGSQuestion content carries a clip URL; any other content, or an empty
        // URL, plays nothing.
        if (baseGameContent instanceof MusicManiaGSQuestion) {
            url = ((MusicManiaGSQuestion) baseGameContent).getS3Url();
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (fragment != null) {
            // Every ".m3u" in the URL becomes ".mp3", so "x/song.m3u" is played as "x/song.mp3".
            fragment.getAudioController().playContentUri(url.replace(".m3u", ".mp3"));
        }
    }

    @Override
    public synchronized void showAnswers(BaseGameContent content, GameShowTurnResult gameShowTurnResult, Map<String, GameWinnerModel> gameWinnerStatusModelMap) {
        // The question view is reset for a spectator with more than one second left in the round,
        // or whenever the info banner is still showing.
        if ((!isInGame && showModel.currentRound.remainingSeconds > 1) || getQuestionView().isInfoShowing()) {
            getQuestionView().resetQuestionView();
        }
        getQuestionView().hideInfoAnimated();
        super.showAnswers(content, gameShowTurnResult, gameWinnerStatusModelMap);
    }

    @Override
    public int getDelayForShowingOptions() {
        // With no delay, options appear as soon as they are requested.
        return 0;
    }

    @Override
    public void showOptions(long timeElapsed, int questionNumber, final BaseGameContent content, boolean canRevealAnswers, OptionsSelectionListener listener, Handler handler, int delayForShowingOptions, boolean isBonus, boolean treatAsAmazon) {

        // Options go through questionFlowView only if it is bound; the board view and host flag
        // are added to the caller's arguments.
        if (this.questionFlowView != null) {
            this.questionFlowView.showOptions(
                    timeElapsed,
                    questionNumber,
                    content,
                    canRevealAnswers,
                    listener,
                    handler,
                    delayForShowingOptions,
                    isBonus, treatAsAmazon, fragment.getBoardView(), isHostPlayer);
        }
    }

    /**
     * Handles an option selected after the time expired.
     *
     * @param optionIndex int for option index
     */
    @Override
    public void onExpiredOptionSelected(int optionIndex) {
        if (showModel != null) {
            // The model's time-up handling always runs, while the tap event is sent only in the
            // game state checked below.
            showModel.onTimeUp(optionIndex);
            if (fragment.getGameShowState().getGameState() == 50) {
                sendUserTapEvent(optionIndex);
            }
        }
    }

    @Override
    public void showResult(BaseGameContent content, GameShowTurnResult gameShowTurnResult, boolean isBonus, boolean isWaitCountTime, boolean firstTimeStartOfQuestion, String resultMessage) {
        super.showResult(content, gameShowTurnResult, isBonus, isWaitCountTime, firstTimeStartOfQuestion, resultMessage);
        if (getQuestionView() != null) {
            getQuestionView().showTurnResult(gameShowId, content, showModel.questionNumber, gameShowTurnResult, isBonus, handler, false, isHostPlayer);
        }
        // The answer counts as answered only when a current round exists and is marked answered,
        // and correctness is only reported for answered rounds.
        boolean answered = showModel.currentRound != null && showModel.currentRound.answered;
        showResultPopup(content, resultMessage, answered && showModel.isAnsweredCorrectly(), answered, isInGame, fragment.gameShowController.winners);
    }

    @Override
    public void showAnswerFeedback(String correctText, int keysCount, boolean isCorrect, boolean isWaitCountTime, AnswerState answerState) {
        getQuestionView().showAnswerFeedback(correctText, keysCount, isCorrect, isWaitCountTime, answerState, isInGame);
    }

    @Override
    public void showResultPopup(final BaseGameContent content, String correctText, boolean isCorrect, boolean isSelected, boolean waitTilExpire, Map<String, GameWinnerModel> winners) {
        // The answer-details callback casts content to MusicManiaGSQuestion and offers the sponsor
        // redirect only when a sponsor URL is set.
        getQuestionView().showAnswerDetails(content, new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(((MusicManiaGSQuestion) content).getSponsorUrl())) {
                    fragment.showRedirectPopup(((MusicManiaGSQuestion) content).getSponsorUrl());
                }
            }
        });
        AnswerState answerState;
        // For a wrong result, the shown text becomes the board's incorrect label if an option was
        // picked, or "No Response" if none was.
        if (!isCorrect) {
            if (isSelected) {
                correctText = fragment.getBoardView().incorrectLabel;
            } else {
                correctText = "No Response";
            }
        }
        answerState = (isCorrect) ? AnswerState.CORRECT : (isSelected) ? AnswerState.INCORRECT : AnswerState.NO_RESPONSE;
        // Only non-host players waiting for expiry see the result text; in all other cases the
        // freeze countdown is just hidden.
        if (waitTilExpire && !isHostPlayer) {
            getQuestionView().showAnswerResult(correctText, answerState);
        } else {
            getQuestionView().hideFreezeCountdown();
        }
        // a player still in the game is out after a wrong answer or none
        fragment.handleAnswerResult(isCorrect, winners, isInGame, showModel.questionNumber);
    }

    /**
     * Stop timer.
     */
    @Override
    public void stopTimer() {
        freezeCountDown.hideAndCancelTimer();
    }

    @Override
    public void showFinishScreen(FinishGameGenericScreenView.ScreenType screenType) {
        contentLayout.setVisibility(View.VISIBLE);
        questionLayout.setVisibility(View.GONE);
        finishGameView.setVisibility(View.VISIBLE);
        String winText = null;
        //Show win text when eliminated outside the bonus round
        if ((screenType == FinishGameGenericScreenView.ScreenType.ELIMINATED_NO_INVITE || screenType == FinishGameGenericScreenView.ScreenType.ELIMINATED) && showModel != null) {
            if (!showModel.isBonusQuestion(showModel.questionNumber)) {
                winText = showModel.buildWinMessage(0);
            }
            getQuestionView().hideFreezeCountdown();
        }

        finishGameView.showScreen(screenType, handler, winText);
    }

    /**
     * Gets the answer delay.
     *
     * @param content    the content
     * @param questionNo the question no
     * @return the answer delay
     */
    public long getAnswerDelay(BaseGameContent content, final Integer questionNo) {
        // Special content past the pre-bonus part waits 2000 ms and all other content waits 800
        // ms. A GameShowSwipe question before the bonus overrides either value with 2500 ms.
        int delay = (content != null && content.isSpecial() && !showModel.isBeforeBonus(questionNo)) ? 2000 : 800;
        return showModel.gameType == GameType.GameShowSwipe && showModel.isBeforeBonus(questionNo) ? 2500 : delay;
    }

    @Override
    public String getSeparator() {
        return " ";
    }
    @Override
    public void startCountdown(int timeRemaining, int delay) {
        // A delay of exactly 2 switches the countdown view to its key state before the time bar
        // runs.
        if(delay == 2) {
            ((MMCountdownView) freezeCountDown).showKeyState();
        }
        // The seconds are converted to milliseconds for the time bar, so 15 seconds becomes 15000.
        freezeCountDown.runTimeBar(timeRemaining * 1000);
        freezeCountDown.setVisibility(View.VISIBLE);
    }

    @Override
    public void showWinner(WinnerFlowModel winner, String winnerText, boolean standardShow) {
        getQuestionView().hideFreezeCountdown();
        starsCounter.setVisibility(View.INVISIBLE);
        super.showWinner(winner, winnerText, standardShow);
    }

    /**
     * Show upcoming show.
     *
     * @param remoteUpcomingEnabled the remote upcoming enabled
     * @return true, if successful
     */
    @Override
    public boolean showUpcomingShow(boolean remoteUpcomingEnabled) {
        getQuestionView().hideFreezeCountdown();
        starsCounter.setVisibility(View.INVISIBLE);
        getQuestionView().setShowEndHeight();
        freezeCountDown.setVisibility(View.GONE);
        // Switching from INVISIBLE to GONE removes both views from layout, so the show-end height
        // set above takes full effect.
        starsCounter.setVisibility(View.GONE);
        return super.showUpcomingShow(remoteUpcomingEnabled);
    }

    @Override
    public void showBonusPool(BonusPoolThresholdStats thresholdStats, boolean isWaitCountTime, boolean standardShow) {
        getQuestionView().hidePreBonusWinner();
        super.showBonusPool(thresholdStats, isWaitCountTime, standardShow);
        // In a standard show, non-host players lose the freeze countdown once the bonus pool is
        // shown.
        if(standardShow && !isHostPlayer) {
            getQuestionView().hideFreezeCountdown();
        }
    }

    @Override
    public void startTimer(int timerSeconds, Runnable timerElapsed) {
        List<Runnable> runnableList = new ArrayList<>();
        runnableList.add(timerElapsed);
        // The countdown view is cleared before it is switched to MARATHON and started with
        // timerElapsed as its only callback.
        freezeCountDown.hideAndCancelTimer();
        freezeCountDown.setCurrentState(TcBFreezeCountdownView.CountdownState.MARATHON);
        freezeCountDown.startCountdown(timerSeconds, runnableList);
    }

    @Override
    public void showQuestionResults(final int questionNumber, final BaseGameContent content, final int secondsRemaining, final boolean isWaitCountTime) {
        // This returns early when there is no model or the current round already has a turn
        // result. That way the 600 ms retry or a late PostAnimationRunnable does not redraw an
        // answered question.
        if (showModel == null || (showModel.currentRound != null && showModel.currentRound.turnResult != null)) {
            return;
        }
        startFreezeCountdown(secondsRemaining);
        if(showModel.hasExtraTimer()) {
            fragment.getAudioController().pauseAll();
        }
        contentLayout.setVisibility(View.VISIBLE);
        if (fragment.isAdded()) {
            final int questionsCount = showModel.questionCount;
            // Time counts as synced only for a player in the game who is not waiting for the count
            // time.
            boolean timeSynced = isInGame && !isWaitCountTime;
            getQuestionView().showGameContent(showModel.gameShowInfo.getGameShowId(),
                    content,
                    questionNumber,
                    questionsCount,
                    content.getTitle(),
                    showModel.getQuestionTimeMs(),
                    isHostPlayer,
                    timeSynced,
                    content.isSpecial(),
                    secondsRemaining,
                    false,
                    true,
                    null,
                    new java.lang.Runnable() {
                        @Override
                        public void run() {
                            if(fragment != null) {
                                fragment.getAudioController().resumeBackground();
                            }
                            Runnable pendingCallback = getPendingCallback();
                            if (pendingCallback != null) {
                                pendingCallback.run();
                            }
                        }
                    },
                    isWaitCountTime
            );
        }
    }

    @Override
    public void onShowingOptions() {

    }

    @Override
    public String getContentNoun() {
        return "Song";
    }

    @Override
    public int getDefaultHeight() {
        return 240;
    }

    @Override
    public void showTimesUp() {
    }

    @Override
    public void release() {
        final MusicManiaQuestionView qv = getQuestionView();
        // The question view's resources are released before the base controller's own release.
        qv.releaseResources();
        super.release();
    }

    /**
     * Called when the timer for the displayed question elapses
     */
    @Override
    public void onTimeElapsed() {
        Utils.logBuilderBool(Utils.newBuilderString("timeElapsed isOptionSelected: ").append(isOptionSelected).append(", amIInGame"), isInGame, 4, "Shows::TDGController");
        if(showModel.hasExtraTimer()) {
            fragment.updateSoundMode();
        }
        if(fragment != null) {
            SimpleExoPlayer localPlayer = fragment.getAudioController().exoPlayer;
            if (localPlayer != null) {
                // Passing false stops playback without resetting the player, which ends the song
                // clip when time runs out.
                localPlayer.stop(false);
            }
        }
        // Options start out selectable only for a player still in the game.
        questionFlowView.setOptionsCanSelectInitially(isInGame);
        // In both branches, the question view's countdown gets a zero tick only while the question
        // flow is inactive.
        if (!getQuestionView().isQuestionFlowActive() && isInGame) {
            getQuestionView().getFreezeCountDown().onSecondTick(0);

        } else if (!getQuestionView().isQuestionFlowActive()) {
            getQuestionView().getFreezeCountDown().onSecondTick(0);
        }
        fragment.getAudioController().stopSound();
    }

    @Override
    public void resetQuestionState() {
        // The countdown is reset to idle and then its views are hidden before the controller state
        // is cleared.
        freezeCountDown.animateResetToIdle();
        freezeCountDown.showFreezeCountdown();
        freezeCountDown.hideAllViews();
        clearState();
    }

    @Override
    public void showEliminatedWinner() {
        getQuestionView().showPreBonus(showModel.buildWinMessage(-1));
    }

    public boolean isPrizeEligible(int questionIndex) {
        return true;
    }

    /**
     * Sets references to views.
     */
    @Override
    public void bindViews() {
        // The root view serves as the content layout and must be assigned first, because
        // bindQuestionView and the lookups below search it.
        contentLayout = (ViewGroup) rootView;

        questionFlowView = rootView.findViewById(R.id.question_view);
        questionFlowView.applyTheme(showModel.gameShowInfo.getGameType(), fragment.getBoardView());

        barsLayout = (ViewGroup) contentLayout.findViewById(R.id.rlBars);
        barsLayout.setVisibility(View.GONE);

        answerProgressBar = contentLayout.findViewById(R.id.progressBarAnswer);
        timeProgressBar = contentLayout.findViewById(R.id.progressBarTime);
        questionContainer = contentLayout.findViewById(R.id.rlQuestionContainer);
        bindQuestionView(contentLayout);

        getQuestionView().setOptionsSelectionListener(this);

        ((ViewStub) rootView.findViewById(R.id.stub_rlShowEndLayout)).inflate();
        showEndLayout = rootView.findViewById(R.id.rlShowEndLayout);
        showEndLayout.findViewById(R.id.vwShowEndBack);

        starsCounter = rootView.findViewById(R.id.starsCounter);
        freezeCountDown = rootView.findViewById(R.id.freezeCountDown);
        // freezeCountDown is assigned above because hideStarsCounter touches the stars counter and
        // the question view's countdown.
        if (!isInGame) {
            hideStarsCounter();
        }
        getQuestionView().setGameShowTheme(fragment.getBoardView());
        getQuestionView().setGSQuestionViewEventListener(this);
    }
}
