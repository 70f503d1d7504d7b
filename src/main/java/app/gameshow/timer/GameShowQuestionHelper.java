/*
 * Tracks one game show question for the player: its content, its countdown, the chosen answer and
 * how a response is judged. The constructor reads the per-question time from the session; in bonus
 * mode it also shuffles option indices and applies them to the content. startCountdown rebuilds
 * the team and posts a TimerStarter to the main thread, which creates the CountDownTimer that
 * drives onScoreTimerTick and finishQuestion. timerActive is the shared gate: ticks and
 * finishQuestion act only while it is true, so the delegate hears at most one finish per started
 * timer. release cancels the timer and drops the session.
 */
package app.gameshow.timer;

import android.os.CountDownTimer;

import app.concurrent.MainThreadExecutor;
import app.concurrent.ThreadManager;
import app.domain.GameType;
import app.gameshow.host.GameShowSession;
import app.support.ElapsedTimeClock;

import com.draviria.joyride.game.gameshow.common.helpers.GameShowGameDelegate;
import com.draviria.joyride.game.model.BaseGameContent;
import com.draviria.joyride.models.gameshow.common.GameShowTurnResultData;
import com.draviria.joyride.models.gameshow.common.GameShowUserResponseData;
import com.draviria.joyride.models.gameshow.quizzo.QuizzoUserResponseData;
import com.draviria.joyride.models.gameshow.sold.SoldGSQuestion;
import com.draviria.joyride.models.gameshow.sold.SoldUserResponseData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameShowQuestionHelper {

    /**
     * Created by TimerStarter; cancelTimer cancels it and sets it to null.
     */
    public CountDownTimer scoreTimer;
    public BaseGameContent question;
    /**
     * Whole seconds left. It starts at the session's time per question and is rewritten on each
     * active tick.
     */
    public int remainingSeconds;
    /** Seconds left when the player froze the timer. */
    public int frozenSeconds;
    public int questionNumber;
    public boolean isPractice;
    /**
     * -1 means no answer has been chosen; hasSelectedAnswer and getDisplaySeconds test against it.
     */
    public int selectedAnswer;
    public GameShowGameDelegate delegate;
    public GameShowSession gameScreen;
    public boolean isFinished;
    public boolean showResults;
    public float scoreMultiplier;
    public int questionLimit;
    public int turnIndex;
    public boolean answered;
    public boolean scoreCalculated = false;
    /**
     * Gate for ticks and finishQuestion. TimerStarter sets it true; cancelTimer, stopTimerUpdates
     * and finishQuestion set it false.
     */
    public boolean timerActive;
    public int points;
    public GameShowUserResponseData userResponse;
    public GameShowTurnResultData turnResult;
    public long startTime;
    public int roundIndex;
    public boolean isTimedMode;
    public long durationMs;
    public long startedAtMs;
    public boolean isHelperEnabled;
    public GameShowUserResponseData lastResponse = null;
    /**
     * Shuffled option order from the session. It is filled only in bonus mode and passed back to
     * pickContent and pickResponse.
     */
    public List<Integer> optionIndexes;
    public Map<String, GameShowUserResponseData> responsesByUser;
    /** Keys and prize this question won for the player. */
    public int currentKeys;
    public float currentPrize;

    public GameShowQuestionHelper(BaseGameContent question, int qsnNo, int points, int roundIndex,
                                  boolean isPractice, GameShowGameDelegate delegate,
                                  GameShowSession gameScreen, boolean showResults, long startTime) {

        this.question = question;
        this.questionNumber = qsnNo;
        this.points = points;
        this.roundIndex = roundIndex;
        this.isPractice = isPractice;
        this.isTimedMode = isPractice;
        this.delegate = delegate;
        this.gameScreen = gameScreen;
        // The bonus-mode flag is read once here, so later changes in the session do not reach this
        // helper.
        isHelperEnabled = this.gameScreen.isBonusMode();
        if (isHelperEnabled) {
            // number of options to shuffle, chosen by the game type's ordinal
            final int optionsCount;
            // The switch is on the ordinal, so reordering the GameType constants changes which
            // types get which count; ordinals not listed get 0 options.
            switch (this.gameScreen.gameType.ordinal()) {
                case 9:
                case 11:
                case 12:
                case 14:
                case 19:
                    optionsCount = 3;
                    break;
                case 13:
                    optionsCount = 8;
                    break;
                case 15:
                case 16:
                case 17:
                    optionsCount = 2;
                    break;
                default:
                    optionsCount = 0;
                    break;
            }
            // Indices are built even when the question is null, so setContent can apply the same
            // order later.
            optionIndexes = this.gameScreen.buildShuffledIndices(optionsCount);
            if (question != null) {
                this.gameScreen.pickContent(question, optionIndexes);
            }
        }
        responsesByUser = new HashMap<String, GameShowUserResponseData>();
        remainingSeconds = gameScreen.getTimePerQuestionSeconds();
        selectedAnswer = -1;
        timerActive = false;

        this.showResults = showResults;
        this.startTime = startTime;
        // Both durations come from the same session value: 10 seconds gives remainingSeconds 10
        // and durationMs 10000.
        this.durationMs = gameScreen.getTimePerQuestionSeconds() * 1000;
        // This is stamped again when startCountdown posts a timer.
        this.startedAtMs = ElapsedTimeClock.getInstance().getElapsedMillis();
    }

    /**
     * Clears the session's team, rebuilds it and signals round start. For a positive count it then
     * posts a TimerStarter to the main handler; zero or negative seconds start no timer.
     */
    public void startCountdown(int seconds) {
        if (gameScreen != null) {
            gameScreen.team = null;
            gameScreen.buildTeam();
            gameScreen.onRoundStart2();
        }
        if (seconds > 0) {
            MainThreadExecutor mainExecutor = ThreadManager.getInstance().mainExecutor;
            // The timer is built on the main thread, so its callbacks arrive there. startedAtMs
            // below is set on the calling thread before that post runs.
            mainExecutor.handler.post(new TimerStarter(this, seconds));
            startedAtMs = ElapsedTimeClock.getInstance().getElapsedMillis();
        }
    }

    /**
     * Joins the response text and its correctness with a colon. A null argument falls back to
     * userResponse, and if that is null too the result is "null:false".
     */
    public String describeResponse(GameShowUserResponseData response) {
        if (response == null) {
            response = userResponse;
        }

        boolean correct = isResponseCorrect(response);

        return (response == null ? null : response.getUserResponse()) + ":" + (correct ? "true" : "false");
    }

    /**
     * Gives remainingSeconds until an answer is chosen, and the selectedAnswer value after that.
     */
    public int getDisplaySeconds() {
        return selectedAnswer == -1 ? remainingSeconds : selectedAnswer;
    }

    public boolean hasSelectedAnswer() {
        return selectedAnswer != -1;
    }

    /**
     * With no timer this does nothing and leaves timerActive unchanged.
     */
    public synchronized void cancelTimer() {
        String message = "resetTimers, should cancel timer " + scoreTimer;
        if (scoreTimer != null) {
            scoreTimer.cancel();
            scoreTimer = null;
            timerActive = false;
        }
    }

    /** Ticks of a running timer change nothing any more. */
    public synchronized void stopTimerUpdates() {
        timerActive = false;
    }

    public synchronized void refreshGameScreen() {
        if(gameScreen != null) {
            gameScreen.refreshScreen();
        }
    }


    /**
     * Always refreshes the screen, but reports to the session and the delegate only while the
     * timer is active, then clears the flag. The tick at zero and CountDownTimer.onFinish
     * therefore produce a single report.
     */
    public synchronized void finishQuestion() {
        refreshGameScreen();
        if(timerActive) {
            Map<String, Object> response = new HashMap<String, Object>();
            // The delegate receives this helper itself under the GAME_SHOW_QUESTION_HELPER key.
            response.put("GAME_SHOW_QUESTION_HELPER", this);

            // The session's round finish is skipped only in a swipe game when the local user is
            // the guest; the delegate is still told.
            if(this.gameScreen != null && !(gameScreen.gameType == GameType.GameShowSwipe && gameScreen.isGuestMe())){
                gameScreen.onFinishRound();
            }
            this.delegate.timeElapsed(response);
            timerActive = false;
        }
    }

    public int getRoundIndex() {
        return roundIndex;
    }

    /**
     * A null argument falls back to userResponse, and the answer is false if both are null.
     * Otherwise it starts from the response's own flag.
     */
    public boolean isResponseCorrect(GameShowUserResponseData response) {
        if (response == null) {
            response = userResponse;
        }

        if (response == null) {
            return false;
        }

        boolean responseSuccess = response.isCorrect();

        // correctness is recomputed from the question content for these response types
        if (response instanceof QuizzoUserResponseData) {
            QuizzoUserResponseData qResponse = (QuizzoUserResponseData) response;
            // In bonus mode the response is first mapped through the shuffled indices, so the
            // selected option lines up with the shuffled content.
            if (gameScreen != null && isHelperEnabled) {
                qResponse = (QuizzoUserResponseData) gameScreen.pickResponse(response, optionIndexes);
            }
            String answer = qResponse.getOptionSelected();
            responseSuccess = question.isCorrectAnswer(answer);
        } else if (response instanceof SoldUserResponseData) {
            // A Sold response requires the question to be a SoldGSQuestion; otherwise this cast
            // throws.
            SoldGSQuestion soldGSContentQuestion = (SoldGSQuestion) question;
            SoldUserResponseData soldUserResponse = (SoldUserResponseData) response;
            // Only a positive first element of the score pair counts as correct; a score of 0 is
            // wrong.
            responseSuccess = soldGSContentQuestion.getScoreForCurrentQuestion(soldUserResponse.getAnsweredValue(), soldUserResponse.isKeyUsed()).first > 0;
        }
        return responseSuccess;
    }

    /**
     * Replaces the question and, in bonus mode, applies the shuffle chosen at construction to the
     * new content.
     */
    public void setContent(BaseGameContent content) {
        question = content;
        if (isHelperEnabled && question != null) {
            gameScreen.pickContent(content, optionIndexes);
        }
    }

    public final synchronized void onScoreTimerTick(final long millisUntilFinished) {

       String tickMessage = "onQuestionScoreTimerTick  millisUntilFinished:: " + millisUntilFinished;
       // Rounds to the nearest second: 2600 ms gives 3 and 1400 ms gives 1.
       int  timeLeft = Math.round((float)millisUntilFinished / 1000);
        String timeLeftMessage = "onQuestionScoreTimerTick  :: " + timeLeft;
        if (timerActive) {
            remainingSeconds = timeLeft;

            // The session hears the new time while no answer is chosen, or on every tick when the
            // session does not allow guests.
            if(gameScreen != null && (selectedAnswer == -1 || !gameScreen.allowsGuests())) {
                gameScreen.onQuestionChanged(remainingSeconds);
            }

            // The question ends from the tick at zero; finishQuestion clears timerActive, so a
            // later onFinish call reports nothing.
            if (remainingSeconds == 0) {
                scoreTimer.cancel();
                finishQuestion();
            }
        }
    }

    /**
     * Cancels the timer and refreshes the screen before dropping the session; after this, the null
     * checks in this class skip the session calls they guard.
     */
    public synchronized void release() {
        cancelTimer();
        refreshGameScreen();
        gameScreen = null;
    }
}
