/*
 * Drives the screen of a price-guessing show on top of the shared game-show controller. bindViews
 * and bindQuestionViews wire up the countdown, the stars counter and the price picker.
 * setQuestionTitle starts a question through QuestionTitleTask and QuestionAnimationTask, and
 * onTimeElapsed submits the picked price through SoldShowController. showAnswers scores the guess,
 * updates the running star total and the feedback label, then schedules handleAnswerResult.
 * freezeUsed and timeElapsed are per-question state cleared in resetQuestionState, and the freeze
 * tap, time-up and answer methods are synchronized on this object.
 */
package app.gameshow.sold.controller;

import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.draviria.joyride.R;
import com.draviria.joyride.game.gameshow.common.model.GameWinnerModel;
import com.draviria.joyride.game.gameshow.custom.BaseQuestionFlowView;
import com.draviria.joyride.game.gameshow.quizzo.QuizzoPrizeQuestionInfoView;
import com.draviria.joyride.game.gameshow.sold.views.SoldCountdownView;
import com.draviria.joyride.game.gameshow.sold.views.SoldQuestionFlowView;
import com.draviria.joyride.game.gameshow.tcrush.customViews.FreezeCountButtonDelegate;
import com.draviria.joyride.game.gameshow.tcrush.customViews.StarsCounterView;
import com.draviria.joyride.game.gameshow.tcrushbutton.views.TcBFreezeCountdownView;
import com.draviria.joyride.game.model.BaseGameContent;
import com.draviria.joyride.models.gameshow.common.GameShowTurnResult;
import com.draviria.joyride.models.gameshow.common.WinnerFlowModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import app.concurrent.ThreadManager;
import app.concurrent.priority.Priority;
import app.gameshow.host.ChannelDefs.AnswerState;
import app.gameshow.host.GameShowSession;
import app.gameshow.launchpad.GameShowFragment;
import app.gameshow.lobby.countdown.GameShowController;
import app.gameshow.lobby.countdown.ResultSoundTask;
import app.support.AppUtils;
import app.support.Logger;
import app.support.PreferenceStore;
import app.util.Utils;

public class SoldShowView extends GameShowController implements FreezeCountButtonDelegate, SoldQuestionFlowView.ProductInfoClickListener {

    public SoldCountdownView countdownView;
    public StarsCounterView starsCounterView;
    public SoldQuestionFlowView questionFlowView2;
    public FrameLayout hostResultFrame;

    /**
     * Set once the freeze powerup is spent this question. It is passed to
     * getScoreForCurrentQuestion, keeps the frozen look when time runs out and selects the "Bonus
     * Points!" label.
     */
    public boolean freezeUsed = false;
    /**
     * Set when time runs out, so a later freeze tap is refused.
     */
    public boolean timeElapsed = false;

    public SoldShowView(View rootView, GameShowFragment baseGameShowActivity,
                        GameShowSession gameContext, boolean isHost, boolean isLateJoiner,
                        Map<String, GameWinnerModel> winnerReferences, FrameLayout hostResultFrame) {
        super(rootView, baseGameShowActivity, gameContext, isHost, isLateJoiner, winnerReferences);
        this.hostResultFrame = hostResultFrame;
        // questionFlowView2 must already be bound when the super constructor returns;
        // bindQuestionViews is what assigns it.
        questionFlowView2.setHostResultView(this.hostResultFrame);
        this.hostResultFrame.setVisibility(View.GONE);
        // A late joiner resumes from the controller's running score, and anyone else starts at 0
        // stars.
        updateStarCount(isLateJoiner ? ((SoldShowController)showModel).getRunningScore().intValue() : 0);

    }

    @Override
    public String getProductLabel() {
        return "Product";
    }

    @Override
    public void resetQuestionFlowView() {
        contentLayout.setVisibility(View.VISIBLE);
        questionLayout.setVisibility(View.VISIBLE);
        setQuestionVisible(true);
        // Passing null removes every pending callback on the handler, including queued question
        // tasks and a pending handleAnswerResult.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void resetQuestionState() {
        Logger.log(Log.INFO, "Shows::SoldGController", Utils.newBuilderString("resetQuestion called, amIinGame: ").append(this.isInGame).toString());
        setQuestionVisible(false);
        freezeUsed = false;
        timeElapsed = false;
        countdownView.animateResetToIdle();
        countdownView.animateResetToIdle();
        fragment.getAudioController().stopSound();
        cancelTimers();
        // The countdown stays visible unless a current-question flag is set for a non-host player.
        if (!hasCurrentQuestionFlag() || isHostPlayer) {
            countdownView.setVisibility(View.VISIBLE);
        } else {
            countdownView.setVisibility(View.INVISIBLE);
        }
        hostResultFrame.setVisibility(View.GONE);
    }

    @Override
    public void release() {
        super.release();
        countdownView.cancelPendingCallbacks();
    }

    @Override
    public synchronized void onTimeElapsed() {
        Logger.log(Log.INFO, "Shows::SoldGController", "timeElapsed, amIInGame" + this.isInGame);
        timeElapsed = true;
        // timeElapsed is set first, so a freeze tap handled after this call is refused.
        questionFlowView.lockOptions(isInGame);

        countdownView.setTimerText(0);
        // A frozen countdown is not reset, so the frozen state stays on screen.
        if (!freezeUsed) {
            countdownView.animateResetToIdle();
        }
        fragment.getAudioController().stopSound();
        if(!hasCurrentQuestionFlag()) {
            countdownView.setVisibility(View.VISIBLE);
        }
        float priceGuess =  questionFlowView2.getCurrentSelectedValue();
        // Only in-game players with a picked price (not negative) submit, and the freeze flag is
        // sent with it.
        if (showModel != null && priceGuess >=0 && isInGame) {
            ((SoldShowController)showModel).submitPrice(priceGuess, freezeUsed);
        }
    }


    @Override
    public void showWinnerBanner() {

    }

    @Override
    public void updateQuestionFlow(BaseGameContent content, GameShowTurnResult showTurnResult) {
        questionFlowView.setGameShowTheme(fragment.getBoardView());
        BaseQuestionFlowView questionFlowWidgetView = questionFlowView;
        questionFlowWidgetView.setQuestion(questionFlowWidgetView.getQuestionNumber(), content);
    }


    @Override
    public synchronized void showQuestionInfo(BaseGameContent nextRound, int questionIndex, int questionLimit, int gameShowScore, boolean answered, long startedAt) {
        super.showQuestionInfo(nextRound, questionIndex, questionLimit, gameShowScore, answered, startedAt);
        // An in-game player who already answered gets the countdown in watcher mode and hidden;
        // otherwise watcher mode is on only for players out of the game.
        if(isInGame && answered){
            countdownView.setWatcher(true);
            countdownView.setVisibility(View.INVISIBLE);
        } else {
            countdownView.setWatcher(!isInGame);
        }
        // gameShowScore is used as the countdown in seconds, and the host adds the question time,
        // e.g. 10 + 3000 / 1000 = 13, matching the longer host countdown in QuestionTitleTask.
        int seconds = gameShowScore;
        if(isHostPlayer) {
            seconds  = gameShowScore+showModel.getQuestionTimeMs()/1000;
        }
        countdownView.setCountdownValue(seconds, true);
        countdownView.showCountdownText();

    }

    @Override
    public void updateStarCount(int teamId) {
        // The value passed as teamId is shown as the star total against the winning score, e.g. "3
        // / 10", and is stored with setTeamId; showAnswers reads showModel.teamId back as the
        // previous total.
        starsCounterView.setStarCount(teamId + " / " + ((SoldShowController)showModel).getWinningScore());
        showModel.setTeamId(teamId);
    }

    @Override
    public void updateFreezeScore(int timeLeft) {
        // The timer warning is skipped when a current-question flag is set, but the countdown
        // still ticks.
        if(!hasCurrentQuestionFlag()) {
            updateTimerWarning(timeLeft);
        }
        countdownView.onSecondTick(timeLeft);

    }

    @Override
    public synchronized boolean onFreezeButtonTapped() {
        // Freeze works once per question and only before time runs out, and it is spent only if
        // the game state lets the player use a powerup. The method returns false in every case.
        if (!freezeUsed && !timeElapsed) {
            if (fragment.getGameShowState().usePowerupForPlayer()) {
                this.freezeUsed = true;
                this.countdownView.showFrozenState();
                questionFlowView2.refreshGradient();
            }
        }
        return false;
    }

    @Override
    public boolean onProductInfoClick(String article) {
        fragment.showRedirectPopup(article);
        return true;
    }

    @Override
    public void bindViews() {
        contentLayout = (ViewGroup) rootView;
        starsCounterView = (StarsCounterView) contentLayout.findViewById(R.id.starsCounter);
        countdownView = (SoldCountdownView) contentLayout.findViewById(R.id.freezeCountDown);
        // Labels, icon and delegate are set before the countdown is shown; its first value is the
        // per-question time in seconds.
        countdownView.setFreezeText("Multiplier");
        countdownView.setFrozenText("Multiplier");
        countdownView.setFreezeIcon(R.drawable.freeze_key_gray);
        countdownView.setFreezeCountButtonDelegate(this);
        // Only in-game players see the stars counter.
        if(isInGame) {
            starsCounterView.playEntrance();
        } else {
            starsCounterView.setVisibility(View.INVISIBLE);
        }
        countdownView.showFreezeCountdown();
        countdownView.animateResetToIdle();
        countdownView.setCountdownValue(showModel.getTimePerQuestionSeconds(), true);
    }

    @Override
    public void bindQuestionViews() {
        questionLayout = (ViewGroup) rootView.findViewById(R.id.rlQuestionContainer);
        questionFlowView = (BaseQuestionFlowView) questionLayout.findViewById(R.id.question_view);
        questionFlowView.applyTheme(showModel.gameShowInfo.getGameType(), fragment.getBoardView());
        // The layout's question view must be a SoldQuestionFlowView, or this cast throws.
        questionFlowView2 = (SoldQuestionFlowView) questionFlowView;
        questionFlowView2.setProductInfoClickListener(this);
        questionFlowView2.setCurrencySymbol(((SoldShowController)showModel).gameShowInfo.getCurrencySymbol());
        questionFlowView2.setIsHost(isHostPlayer);

        prizeInfoView = (QuizzoPrizeQuestionInfoView) questionLayout.findViewById(R.id.questionInfo);
        questionInfoLayout = (ViewGroup) questionLayout.findViewById(R.id.flQuestionInfo);
        questionInfoLayout.setBackgroundColor(fragment.getBoardView().questionInfoBackColor);
    }

    @Override
    public void setupWinnersView() {
        super.setupWinnersView();
        this.hostResultFrame.setVisibility(View.GONE);
    }

    @Override
    public void stopTimer() {
        countdownView.hideAndCancelTimer();
    }

    @Override
    public void setQuestionTitle(final int question_num, final BaseGameContent content, final int timePerQuestionInMS, final int max_duration , final boolean is_end_flag) {
        Logger.log(Log.INFO, "Shows::SoldGController", Utils.newBuilderStrIntStr("setQuestionTitle::start question_num: ", question_num, ", amIinGame: ").append(this.isInGame).toString());
        // The task is posted on handler with a 100 ms delay, so resetQuestionFlowView can still
        // cancel it before it runs.
        handler.postDelayed(new QuestionTitleTask(this, question_num, is_end_flag, content, timePerQuestionInMS, max_duration), 100);

    }

    @Override
    public void setSpeedIconVisibilityIfRequired() {
        // No speed icon in sold
    }

    @Override
    public synchronized void showAnswers(final BaseGameContent content, final GameShowTurnResult showTurnResult, final Map<String, GameWinnerModel> winnersList) {
        Logger.log(Log.INFO, "Shows::SoldGController", "showAnswers::start, amIinGame: " + isInGame);
        updateQuestionFlow(content, showTurnResult);
        // Timers are cancelled and the round is released and finished before scoring, so no
        // countdown keeps running while the answer is shown.
        cancelTimers();
        if (showModel.currentRound != null) {
            showModel.currentRound.release();
            showModel.currentRound.finishQuestion();
        }
        fragment.getAudioController().stopSound();
        boolean isGameOver;
        contentLayout.setVisibility(View.VISIBLE);
        fragment.getAudioController().playAnswerSound();

        // isGameOver only feeds the log lines below.
        if(fragment.getGameShowState().getGameState() == 60) {
            isGameOver = true;
        } else
            isGameOver = false;

        // The last question (number at or above questionCount) brings the host result, a longer
        // delay for the host and removal of the stored running score.
        boolean isWithHostResult = showTurnResult.getQuestionNumber() >= showModel.questionCount;
        int questionIndex = showTurnResult.getQuestionNumber();
        // The pair holds this question's score and the flag that picks between two labels for each
        // outcome; freezeUsed is passed in along with the question number.
        Pair<Integer, Boolean> result = questionFlowView2.getScoreForCurrentQuestion(showTurnResult.getQuestionNumber(), freezeUsed);
        float myGuess = questionFlowView2.getCurrentSelectedValue();
        int currentQuestionScore = result.first;
        boolean isMyPriceHigher = result.second;
        boolean iAmCorrect = currentQuestionScore > 0;
        Logger.log(Log.INFO, "Shows::SoldGController", "showAnswers::start, amIinGame: " + isInGame + ", currentQuestionScore: " + currentQuestionScore + ", isGameOver: " + isGameOver);
        String correctResponse = "Correct!";
        boolean isWinner = false;
        // Winnings are read only for a positive score on special content before the last question.
        // The player's winnersList entry supplies cumulative keys and prize for showModel and this
        // question's keys and prize for the round, and the label becomes "You Won" with the
        // formatted prize. A missing entry is only reported in a client log.
        if(currentQuestionScore >0 && content.isSpecial() && showModel.questionNumber < showModel.questionCount ) {
            String myUserId = showModel.getCurrentUserIdString();
            GameWinnerModel winnerModel = winnersList.get(myUserId);

            if(winnerModel != null) {
                isWinner = true;
                int cumulativeKeys = Integer.parseInt(winnerModel.getMyCummulativeKeys());
                float cumulativePrizeAmount = Float.parseFloat(winnerModel.getMyCummulativePrizeAmount());
                showModel.keys = cumulativeKeys;
                showModel.winnings = cumulativePrizeAmount;
                int questionLimit = Integer.parseInt(winnerModel.getMyCurrentKeys());
                showModel.currentRound.questionLimit = questionLimit;
                float scoreMultiplier = Float.parseFloat(winnerModel.getMyCurrentPrizeAmount());
                showModel.currentRound.scoreMultiplier = scoreMultiplier;
                correctResponse = "You Won "+formatWinnerPrize(winnerModel) + "!";
            } else {
                AppUtils.sendClientLog("Gave correct response for special question " +
                        "but price not given as per server.", false);
            }
        }
        // The new total is the previous total plus a positive score, e.g. 4 + 2 = 6; a zero or
        // negative score leaves it unchanged.
        long gsQScore = showModel.teamId;
        if(currentQuestionScore > 0) {
            gsQScore += currentQuestionScore;
        }
        updateStarCount((int) gsQScore);
        if(currentQuestionScore > 0) {
            starsCounterView.startStarAnimation();
        }


        // Labels apply only when a price was picked. A score of 0 or less gives "Too High!" or
        // "Too Low!" from the flag, and a positive score for a non-winner gives "Bonus Points!"
        // when frozen, else "Exact Price!" or "You're Close!" from the same flag.
        if(myGuess >=0) {
            if(currentQuestionScore <=0){
                correctResponse = isMyPriceHigher?"Too High!":"Too Low!";
            } else if (!isWinner) {
                correctResponse = freezeUsed ? "Bonus Points!" : isMyPriceHigher ? "Exact Price!" : "You're Close!";
            }
        }
        // The answer is held back when a current-question flag is set or no price was picked (a
        // negative value).
        boolean awaitingServerResults = hasCurrentQuestionFlag() || myGuess < 0;

        if(!awaitingServerResults) {
            countdownView.setVisibility(View.VISIBLE);
        }
        // In-game players with a result see the label on the countdown, while watchers and the
        // host get the countdown hidden. An in-game non-host player who is awaiting results keeps
        // the countdown's current visibility.
        if(isInGame && !awaitingServerResults) {
            countdownView.resetToIdleInstant();
            countdownView.showAnswer(correctResponse, currentQuestionScore > 0);
        } else if(!isInGame || isHostPlayer){
            countdownView.setVisibility(View.INVISIBLE);
        }

        Logger.log(Log.INFO, "Shows::SoldGController", "showAnswers::start, amIinGame: " + this.isInGame + ", isAnswerCorrect: " + currentQuestionScore + ", isGameOver: " + isGameOver);
        setQuestionVisible(true);
        // An in-game player awaiting results gets options shown with false in place of isInGame.
        // The animate argument is true only when the shown question number differs from the
        // result's.
        if(isInGame && awaitingServerResults) {
            questionFlowView.showOptions(gameShowId, showTurnResult.getQuestionNumber(), content, false, this, handler, 0,
                    questionFlowView.getQuestionNumber() != showTurnResult.getQuestionNumber(),
                    true, fragment.getBoardView(), isHostPlayer);
        } else {
            questionFlowView.showOptions(gameShowId, showTurnResult.getQuestionNumber(), content, this.isInGame, this, handler, 0,
                    questionFlowView.getQuestionNumber() != showTurnResult.getQuestionNumber(),
                    true, fragment.getBoardView(), isHostPlayer);
        }
        final boolean isCorrect = iAmCorrect;
        final Map<String, GameWinnerModel> winners = winnersList;
        questionFlowView.showResults(content, showTurnResult, isInGame, handler, freezeUsed, isHostPlayer);
        // Results stay on screen 8 seconds, or 17 seconds for the host on the last question,
        // before handleAnswerResult runs.
        long delay = 8000;
        ThreadPoolExecutor backgroundPool = ThreadManager.getInstance().backgroundPool;
        // The result sound runs on the background pool with the correctness found above.
        backgroundPool.execute(new ResultSoundTask(this, Priority.MEDIUM, isCorrect));

        if(isWithHostResult) {
            if(isHostPlayer)
                delay = 17000;
            PreferenceStore.remove(((SoldShowController)showModel).runningScoreKey());
        }

        final int finalQuestionNumber = questionIndex;
        fragment.onWinnersUpdated(winners);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the question view was detached during the delay, the callback does nothing.
                if (questionFlowView.getParent() != null) {
                    fragment.handleAnswerResult(isCorrect, winners, isInGame, finalQuestionNumber);
                }
            }
        }, delay);

    }

    @Override
    public void clearAnimations() {
        super.clearAnimations();
        starsCounterView.stopAnimation();
    }

    @Override
    public void showWinner(WinnerFlowModel winnerFlowModel, String gameId, boolean sharedWinners) {
        super.showWinner(winnerFlowModel, gameId, sharedWinners);
        // The winner view takes over, so the question, stars and countdown are hidden.
        questionFlowView.setVisibility(View.GONE);
        starsCounterView.setVisibility(View.INVISIBLE);
        countdownView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setupFinishView() {

    }

    @Override
    public int getDefaultHeight() {
        return 280;
    }


    @Override
    public void onPlayerResult(int index, boolean isCorrect, int questionNumber) {

    }

    @Override
    public void startTimerAnimation(long count, int max_duration) {

    }

    @Override
    public void animateQuestion(final int question_num, final BaseGameContent content, final int timePerQuestionInMS, final int max_duration) {
        setQuestionVisible(true);
        questionFlowView.showOptions(gameShowId, question_num, content, this.isInGame, this, handler,
                100, true, true, fragment.getBoardView(), isHostPlayer);
        // Same timer start rule as QuestionTitleTask: 500 ms gives 200, which is raised to the 400
        // ms floor.
        int timerStart = timePerQuestionInMS - 300;
        if(timerStart < 400) {
            timerStart = 400;
        }
        // timerView is optional; the countdown below starts even without it.
        if(timerView !=null) {
            timerView.showTimerNoCallback(max_duration, 1);
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(timerView !=null) {
                    timerView.animateProgress(max_duration*1000);
                }
                startCountDown(max_duration);
            }
        }, timerStart);
    }

    @Override
    public void startTimer(int timerDurationSeconds, Runnable callback) {
        // The callback is wrapped in a one-item list for startCountdown, and any running countdown
        // is cancelled first so the old one stops before the new one starts.
        List<Runnable> runnables = new ArrayList<>();
        runnables.add(callback);
        countdownView.hideAndCancelTimer();
        countdownView.setCurrentState(TcBFreezeCountdownView.CountdownState.MARATHON);
        countdownView.startCountdown(timerDurationSeconds, runnables);

    }

    @Override
    public void prepareQuestionState(int selectedAnswerIndex) {

    }

    @Override
    public void showAnswerFeedback(String correctAnswerString, int correctAnswerIndex, boolean playWrongSound, boolean isWhizForQuestion, AnswerState result) {

    }

}
