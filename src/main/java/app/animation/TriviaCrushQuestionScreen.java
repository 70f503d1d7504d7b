/*
 * Drives the Trivia Crush question screen for a game show round, working with the TCrushRound
 * session and the TriviaCrushView. A question moves through startQuestion, which plays the number
 * intro. It then goes through showQuestionContent, which starts the countdown, and showAnswers,
 * which reveals results and schedules the qualifier or winner step. Most timing runs through
 * runnables posted to the shared handler, and cancelPendingCallbacks clears them. The isInGame
 * flag separates players from spectators: spectators get hidden freeze and star counters and a
 * disabled crush view, and they skip elimination handling.
 */
package app.animation;

import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import com.draviria.joyride.R;
import com.draviria.joyride.game.gameshow.common.custom.FinishGameGenericScreenView;
import com.draviria.joyride.game.gameshow.common.model.GameWinnerModel;
import com.draviria.joyride.game.gameshow.custom.BaseQuestionFlowView;
import com.draviria.joyride.game.gameshow.tcrush.customViews.FreezeCountdownView;
import com.draviria.joyride.game.gameshow.tcrush.customViews.StarsCounterView;
import com.draviria.joyride.game.gameshow.tcrush.customViews.TriviaCrushView;
import com.draviria.joyride.game.model.BaseGameContent;
import com.draviria.joyride.game.model.TriviaQuiz;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.models.gameshow.common.GameShowTurnResult;
import com.draviria.joyride.models.gameshow.common.GameShowUserResponse;
import com.draviria.joyride.models.gameshow.tcrush.TCrushTurnResultData;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.analytics2.BiEventManager;
import app.battle.analytics.JoyrideUtils;
import app.concurrent.ThreadManager;
import app.currency.CurrencyManager;
import app.domain.GameType;
import app.gameshow.host.GameShowSession;
import app.gameshow.host.InfoType;
import app.gameshow.host.ChannelDefs.AnswerState;
import app.gameshow.launchpad.GameShowFragment;
import app.gameshow.lobby.countdown.GameShowController;
import app.gameshow.timer.GameShowQuestionHelper;
import app.support.AppUtils;
import app.support.PreferenceStore;
import app.util.Utils;

public class TriviaCrushQuestionScreen extends GameShowController {
    public RelativeLayout showEndLayout;
    public View showEndBack;
    /**
     * Holds the same object as the session passed to the constructor, cast so that round-specific
     * fields such as currentRound, cutOffRound and teamId can be read.
     */
    public TCrushRound presenter;
    public FreezeCountdownView freezeCountdownView;
    public StarsCounterView starsCounterView;
    public TriviaCrushView triviaCrushView;

    public TriviaCrushQuestionScreen(View view, GameShowFragment gameShowFragment, GameShowSession gameShowSession, boolean hostPlayer, boolean inGame, Map map) {
        super(view, gameShowFragment, gameShowSession, hostPlayer, inGame, map);
        // The cast throws ClassCastException if the session is not a TCrushRound, so this screen
        // is only usable with that session type.
        this.presenter = (TCrushRound) gameShowSession;
    }

    @Override
    public void bindQuestionViews() {
    }

    @Override
    public void bindViews() {
        AppParamModel instance = AppParamModel.getInstance();
        instance.getIntValue(GameType.GameShowTCrush.getGameName() + "_time_per_question", 9).intValue();
        this.contentLayout = (ViewGroup) this.rootView.findViewById(R.id.rl_tc_content);
        ((ViewStub) this.rootView.findViewById(R.id.stub_rlShowEndLayout)).inflate();
        this.showEndLayout = (RelativeLayout) this.rootView.findViewById(R.id.rlShowEndLayout);
        this.showEndBack = this.showEndLayout.findViewById(R.id.vwShowEndBack);
        this.barsLayout = (ViewGroup) this.contentLayout.findViewById(R.id.rlBars);
        this.answerProgressBar = this.contentLayout.findViewById(R.id.progressBarAnswer);
        this.timeProgressBar = this.contentLayout.findViewById(R.id.progressBarTime);
        this.triviaCrushView = (TriviaCrushView) this.rootView.findViewById(R.id.triviaCrush);
        // The crush view starts hidden; showUpcomingShow also hides it again.
        this.triviaCrushView.setVisibility(View.INVISIBLE);
        this.freezeCountdownView = this.triviaCrushView.getFreezeCountDown();
        this.starsCounterView = this.triviaCrushView.getStarsCounter();
        // Sets the crush view's revealDelayMs to 1500 ms.
        this.triviaCrushView.revealDelayMs = 1500;
        // Spectators get no freeze or star counters and a disabled crush view; startQuestion
        // repeats this because resetEliminated can turn a player into a spectator later.
        if (!this.isInGame) {
            this.freezeCountdownView.setVisibility(View.INVISIBLE);
            this.starsCounterView.setVisibility(View.INVISIBLE);
            this.triviaCrushView.setDisabled(!this.isInGame);
        }
    }

    @Override
    public void onTimeElapsed() {
        GameShowQuestionHelper gameShowQuestionHelper = this.presenter.currentRound;
        TriviaQuiz triviaQuiz = (TriviaQuiz) gameShowQuestionHelper.question;
        // An in-game player who never answered gets the no-response state along with the correct
        // answer.
        if (!gameShowQuestionHelper.answered && this.isInGame) {
            updateAnswerState(AnswerState.NO_RESPONSE, triviaQuiz.getCorrectAnswer());
        } else if (!this.isInGame || this.fragment.getGameShowState().isPastQualifier()) {
            this.triviaCrushView.setAnswerResult(triviaQuiz.getCorrectAnswer(), false);
        }
    }

    @Override
    public void showEliminated() {
        this.triviaCrushView.setAnswerResult("ELIMINATED", false);
    }

    @Override
    public void updateContentPosition(boolean animated) {
        int screenHeight = AppUtils.getScreenHeight(this.fragment.getResources());
        int height = this.contentLayout.getHeight();
        // Falls back to a fixed height while the layout has not been measured yet
        int top = screenHeight - (height == 0 ? AppUtils.dpToPx(245.0F, this.fragment.getResources()) : height) - AppUtils.dpToPx(180.0F, this.fragment.getResources());
        // For example, a 2000 px screen with a 600 px layout and 180 dp equal to 540 px at 3x
        // density puts the top at 860 px.
        JoyrideUtils.setPosition(this.contentLayout, 0, top);
    }

    @Override
    public void startQuestion(final BaseGameContent content, final int questionNumber, int limit, final int timeLimit, final boolean resume, long startedAt) {
        this.contentLayout.setVisibility(View.VISIBLE);
        if (!this.isInGame) {
            this.freezeCountdownView.setVisibility(View.INVISIBLE);
            this.starsCounterView.setVisibility(View.INVISIBLE);
            this.triviaCrushView.setDisabled(!this.isInGame);
        }
        this.fragment.getAudioController().playQuestion();
        if (this.fragment.isAdded()) {
            ArrayMap params = Utils.newArrayMapTwo("is_start_flag", "1");
            BiEventManager.getDefaultInstance().logAnimationTriggered("-1", "question_number_animation", false, params);
            if (!this.triviaCrushView.isRevealing()) {
                InfoType infoType = InfoType.INFO_TYPE_STANDARD;
                String header;
                // The header is only built for special content strictly before the last question
                // (questionNumber < limit); all other questions get an empty header and the
                // standard info type.
                if (content != null && content.isSpecial() && questionNumber < limit) {
                    // The prize types are checked in order: money first, then keys, then tokens as
                    // the fallback.
                    if (content.totalPrize > 0) {
                        String amount = CurrencyManager.getInstance().formatConverted(BigDecimal.valueOf(content.totalPrize), this.presenter.gameShowInfo.getCurrencyCode());
                        header = Utils.concatFour(amount, " ", "Question", "!");
                        // A team prize replaces the "… Question!" header with the amount followed
                        // by " Team Prize!".
                        if (content.socialPrized) {
                            header = Utils.concatPair(amount, " Team Prize!");
                        }
                        infoType = InfoType.INFO_TYPE_MONEY;
                    } else if (content.keysPerPlayer > 0) {
                        String keyTitle = Utils.concatThreeDup("Key ", "Question", "!");
                        header = content.socialPrized ? Utils.concatThreeDup("Team ", "Question", "!") : keyTitle;
                        infoType = InfoType.INFO_TYPE_KEY;
                    } else {
                        String tokenTitle = Utils.concatThreeDup("Token ", "Question", "!");
                        header = content.socialPrized ? Utils.concatThreeDup("Team ", "Question", "!") : tokenTitle;
                        infoType = InfoType.INFO_TYPE_TOKEN;
                    }
                } else {
                    header = "";
                }
                this.triviaCrushView.showQuestionNumber(questionNumber, limit, header, infoType);
                // Once the question number passes the cut-off round, the view is told the
                // qualifier has already run.
                if (questionNumber > this.presenter.getCutOffRound()) {
                    this.triviaCrushView.setHasQualifierRun(true);
                }
                // The intro runnable is passed as the first callback; the final flag arguments
                // differ from the call in showQuestionContent.
                this.triviaCrushView.showQuestion(content != null ? content.getTitle() : null, this.isInGame, content != null ? content.isSpecial() : false, timeLimit, true, false,
                        new QuestionIntroRunnable(this, content, questionNumber, limit, infoType, timeLimit, resume), null);
            } else {
                // This path skips the number animation, and null content shows nothing.
                this.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BaseGameContent current = content;
                        if (current != null) {
                            TriviaCrushQuestionScreen.this.showQuestionContent(questionNumber, current, timeLimit, resume);
                        }
                    }
                }, 600L);
            }
        }
    }

    @Override
    public boolean showUpcomingShow(boolean show) {
        // Brings back the bars and end-screen backdrop and hides the crush view before the base
        // class shows the upcoming show.
        this.barsLayout.setVisibility(View.VISIBLE);
        this.showEndBack.setVisibility(View.VISIBLE);
        this.triviaCrushView.setVisibility(View.INVISIBLE);
        return super.showUpcomingShow(show);
    }

    @Override
    public void stopTimer() {
        // Stopping the timer only hides the freeze countdown view; the round's own countdown is
        // not touched here.
        this.freezeCountdownView.hide();
    }

    @Override
    public void resetEliminated() {
        // From here on every isInGame check treats this user as a spectator.
        this.isInGame = false;
        this.triviaCrushView.setAnswerResult("ELIMINATED", false);
    }

    @Override
    public void resetQuestionState() {
    }

    @Override
    public void updateFreezeScore(int count) {
        this.triviaCrushView.setFreezeCount(count);
    }

    /**
     * Builds the answer summary line, e.g. 0 gives "No Team Guessed Correctly", 1 gives "1 Team
     * Guessed Correctly" and 3 gives "3 Teams Guessed Correctly".
     */
    public final String formatTeamsGuessed(int teamCount) {
        StringBuilder newBuilderString = Utils.newBuilderString("");
        if (teamCount == 0) {
            newBuilderString.append("No Team");
        } else if (teamCount == 1) {
            newBuilderString.append("1 Team");
        } else {
            newBuilderString.append(teamCount + " Teams");
        }
        newBuilderString.append(" Guessed Correctly");
        return newBuilderString.toString();
    }

    @Override
    public void showQuestionContent(int questionNumber, BaseGameContent content, final int timeLimit, boolean resume) {
        this.contentLayout.setVisibility(View.VISIBLE);
        // Only players get the freeze countdown set to the time limit; spectators keep it hidden.
        if (this.isInGame) {
            this.freezeCountdownView.setTime(timeLimit);
        }
        if (this.fragment.isAdded()) {
            this.triviaCrushView.showQuestion(content.getTitle(), this.isInGame, content.isSpecial(), timeLimit, false, true, null, new Runnable() {
                @Override
                public void run() {
                    TriviaCrushQuestionScreen.this.fragment.getAudioController().playTimerSound();
                    TriviaCrushQuestionScreen.this.presenter.currentRound.startCountdown(timeLimit);
                    TCrushRound tCrushRound = TriviaCrushQuestionScreen.this.presenter;
                    TriviaCrushQuestionScreen.this.triviaCrushView.setFreezeCountButtonDelegate(tCrushRound);
                }
            });
        }
    }

    @Override
    public synchronized void showAnswers(BaseGameContent content, final GameShowTurnResult turnResult, final Map<String, GameWinnerModel> map) {
        boolean endGame;
        this.fragment.getAudioController().playAnswerSound();
        // Game state 60 marks the end game here: only then is the winner check done up front, and
        // the reveal delay becomes 17000 ms.
        if (this.fragment.getGameShowState().getGameState() == 60) {
            endGame = true;
        } else {
            endGame = false;
        }
        // A winner is a team whose id is a key in the winners map.
        boolean isWinner = endGame ? map.containsKey(this.presenter.buildTeam().getTeamId()) : false;
        // Any pending crush view animation is cancelled before the result is shown.
        this.triviaCrushView.cancelPending();
        TCrushTurnResultData tCrushTurnResultData = (TCrushTurnResultData) turnResult.getResultData();
        String description = formatTeamsGuessed(tCrushTurnResultData.getNumTeamsAnsweredCorrectly());
        final int questionNumber = turnResult.getQuestionNumber();
        // For special questions, presence in the winners map sets isWinner outright, overriding
        // the end-game check above.
        if (content.isSpecial()) {
            GameWinnerModel gameWinnerModel = map.get(this.presenter.buildTeam().getTeamId());
            if (gameWinnerModel != null) {
                // Winnings, keys and the prize description are only updated while questions
                // remain; on the last question the team is still marked a winner but its totals
                // are left as they were.
                if (this.presenter.questionNumber < this.presenter.questionCount) {
                    String message = gameWinnerModel.getTeam().getTeamPlayers().size() > 1 ? "Your Team Made It!" : "You Made It!";
                    this.triviaCrushView.setAnswerResult(message, true);
                    // The model carries amounts as strings, so a non-numeric value throws
                    // NumberFormatException here and below.
                    float parseFloat = Float.parseFloat(gameWinnerModel.getMyCummulativePrizeAmount());
                    this.presenter.currentRound.currentKeys = Integer.parseInt(gameWinnerModel.getMyCurrentKeys());
                    this.presenter.currentRound.currentPrize = Float.parseFloat(gameWinnerModel.getMyCurrentPrizeAmount());
                    GameShowSession gameShowSession = this.presenter;
                    gameShowSession.setKeys(Integer.parseInt(gameWinnerModel.getMyCummulativeKeys()));
                    gameShowSession.setWinnings(parseFloat);
                    String buildResultDescription = buildResultDescription(gameWinnerModel.getMyCurrentKeys(), gameWinnerModel.getMyCurrentPrizeAmount(), tCrushTurnResultData.getNumTeamsAnsweredCorrectly());
                    // The keys-earned display only appears when keys were actually won this
                    // question.
                    if (Integer.parseInt(gameWinnerModel.getMyCurrentKeys()) > 0) {
                        this.fragment.showKeysEarned(Integer.parseInt(gameWinnerModel.getMyCurrentKeys()), false);
                    }
                    description = buildResultDescription;
                }
                isWinner = true;
            } else {
                isWinner = false;
            }
        }
        // No elimination when the player answered, when the question is at or before the cut-off
        // round, or when watching as a spectator; only the description is set.
        if (this.presenter.currentRound.answered || this.presenter.questionNumber <= this.presenter.getCutOffRound() || !this.isInGame) {
            this.triviaCrushView.setQuestionDescription(description);
        } else {
            // An in-game player who did not answer after the cut-off is eliminated, and the
            // round's win message replaces the description when it is not empty.
            this.fragment.onPlayerEliminated();
            String winMessage = this.presenter.buildWinMessage(tCrushTurnResultData.getNumTeamsAnsweredCorrectly());
            TriviaCrushView descriptionView = this.triviaCrushView;
            if (!TextUtils.isEmpty(winMessage)) {
                description = winMessage;
            }
            descriptionView.setQuestionDescription(description);
        }
        // The app parameter is in seconds and is converted to milliseconds, e.g. 2.5 becomes 2500.
        long afterShowAnswerDelay = (long) (AppParamModel.getInstance().getAfterShowAnswerDelay() * 1000);
        turnResult.getQuestionNumber();
        // The host's next button turns green at once and reverts to grey and disabled after 8500
        // ms.
        if (this.isHostPlayer) {
            this.fragment.updateNextButton((short) 85, R.drawable.button_green, true, questionNumber);
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    TriviaCrushQuestionScreen.this.fragment.updateNextButton((short) 75, R.drawable.button_grey, false, questionNumber);
                }
            }, 8500);
        }
        // Hosts and the end game both override the configured delay with a fixed 17000 ms.
        if (this.isHostPlayer) {
            afterShowAnswerDelay = 17000;
        }
        if (endGame) {
            afterShowAnswerDelay = 17000;
        }
        final boolean winner = isWinner;
        // isWinner is copied into a final local so the delayed runnable can read it.
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Winners are shown before onAnswerRevealEnd is told the result.
                if (winner) {
                    TriviaCrushQuestionScreen.this.fragment.showWinners(map);
                }
                TriviaCrushQuestionScreen.this.fragment.onAnswerRevealEnd(winner, map, true, questionNumber);
                // Before the cut-off round, players see qualifier progress; past it the round is
                // finished; exactly at the cut-off neither branch runs.
                if (TriviaCrushQuestionScreen.this.presenter.questionNumber < TriviaCrushQuestionScreen.this.presenter.getCutOffRound() && TriviaCrushQuestionScreen.this.isInGame) {
                    TCrushRound tCrushRound = TriviaCrushQuestionScreen.this.presenter;
                    int goal = tCrushRound.eliminationPercent;
                    int progress = (int) tCrushRound.cutOffPercent;
                    int intValue = tCrushRound.teamId.intValue();
                    TriviaCrushQuestionScreen.this.triviaCrushView.getQualifyier().setLimitToConvertNeonToGradient(100);
                    TriviaCrushQuestionScreen.this.contentLayout.setVisibility(View.VISIBLE);
                    TCrushRound currentRound = TriviaCrushQuestionScreen.this.presenter;
                    int currentQuestion = currentRound.questionNumber;
                    int cutOffRound = currentRound.getCutOffRound();
                    // The shown progress scales goal by how far into the qualifier this question
                    // is, times 0.8; for example goal 50, question 3 and cut-off 5 give 50 × 3 ×
                    // 0.8 / 5 = 24.
                    TriviaCrushQuestionScreen.this.triviaCrushView.showQualifierResult((int) ((((double) (((float) goal) * currentQuestion)) * 0.8d) / ((double) cutOffRound)), goal, progress, intValue);
                } else if (TriviaCrushQuestionScreen.this.presenter.questionNumber > TriviaCrushQuestionScreen.this.presenter.getCutOffRound()) {
                    TriviaCrushQuestionScreen.this.onRoundFinished();
                }
            }
        }, afterShowAnswerDelay - ((long) 0));
    }

    public final void onRoundFinished() {
    }

    @Override
    public void showFinishScreen(FinishGameGenericScreenView.ScreenType screenType) {
        // Both the content layout and the finish view must be visible before the finish screen is
        // drawn on the shared handler.
        this.contentLayout.setVisibility(View.VISIBLE);
        this.finishGameView.setVisibility(View.VISIBLE);
        this.finishGameView.showScreen(screenType, this.handler, null);
    }

    @Override
    public void showTimesUp() {
    }

    /**
     * Builds the winner's summary, e.g. 2 teams with keys "3" give "2 Teams • 3 Keys For You".
     * With keys "0" and prize "1.5", it gives "2 Teams • " plus the currency symbol plus "1.50 For
     * You". Zero teams short-circuits to "No Team Guessed Correctly" without parsing either
     * string.
     */
    public String buildResultDescription(String currentKeys, String currentPrize, int teamCount) {
        StringBuilder newBuilderString = Utils.newBuilderString("");
        if (teamCount == 0) {
            newBuilderString.append("No Team Guessed Correctly");
            return newBuilderString.toString();
        }
        if (teamCount == 1) {
            newBuilderString.append("1 Team");
        } else {
            newBuilderString.append(teamCount + " Teams");
        }
        newBuilderString.append(" • ");
        // The keys string must be an integer, or Integer.parseInt throws NumberFormatException.
        int parseInt = Integer.parseInt(currentKeys);
        if (parseInt > 0) {
            newBuilderString.append("").append(currentKeys).append(parseInt > 1 ? " Keys For You" : " Key For You");
        } else {
            // Locale.US keeps the decimal point a period whatever the device locale, and "%.2f"
            // always gives two decimals.
            String amount = String.format(Locale.US, "%.2f", new Object[]{Float.valueOf(Float.parseFloat(currentPrize))});
            StringBuilder sb = newBuilderString;
            sb.append(this.presenter.gameShowInfo.getCurrencySymbol()).append(amount).append(" For You");
        }
        return newBuilderString.toString();
    }

    @Override
    public void animateQuestion(int questionNumber, BaseGameContent content, int timeLimit, int countDown) {
        this.questionText.setVisibility(View.VISIBLE);
        this.questionFlowView.showOptions(this.gameShowId, questionNumber, content, this.isInGame, this, this.handler, 100, true, true, this.fragment.getBoardView(), this.isHostPlayer);
        startCountDown(countDown);
    }

    @Override
    public void startTimer(int seconds, final Runnable runnable) {
        List<Runnable> arrayList = new ArrayList<>();
        arrayList.add(runnable);
        // Hiding first resets any countdown already on screen before the new one starts.
        this.freezeCountdownView.hide();
        this.freezeCountdownView.startCountdown(seconds, arrayList);
    }

    @Override
    public void startDelayedCrush(int index) {
        ThreadManager.getInstance().mainExecutor.handler.post(new DelayedCrushRunnable(this, index));
    }

    @Override
    public void continueWithKey(int keys) {
    }

    @Override
    public void showAnswerResult(float progress, float gradientLimit, int goal, boolean animated, int stars, boolean qualified) {
        // Before the qualifier is past, the qualifier meter is shown with the given progress, goal
        // and stars; afterwards the remaining team count is shown instead.
        if (!this.fragment.getGameShowState().isPastQualifier()) {
            this.triviaCrushView.getQualifyier().setLimitToConvertNeonToGradient((int) gradientLimit);
            this.contentLayout.setVisibility(View.VISIBLE);
            this.triviaCrushView.showQualifier((int) progress, goal, stars);
            return;
        }
        this.contentLayout.setVisibility(View.VISIBLE);
        // A missing preference reads as -1, so 0 and missing both show "All Eliminated!"; 1 shows
        // "1 Team Remaining!" and 4 shows "4 Teams Remaining!".
        int remainingParticipantsForTCRCount = PreferenceStore.getInt("GAMESHOW_PARTICIPANTS_LEFT_COUNT_KEY", -1);
        if (remainingParticipantsForTCRCount > 0) {
            StringBuilder sb = new StringBuilder();
            sb.append(remainingParticipantsForTCRCount).append(remainingParticipantsForTCRCount == 1 ? " Team" : " Teams").append(" Remaining!");
            this.triviaCrushView.setQuestionDescription(sb.toString());
            return;
        }
        this.triviaCrushView.setQuestionDescription("All Eliminated!");
    }

    @Override
    public void showProfileResponse(BaseQuestionFlowView.ProfileInfo profileInfo, GameShowUserResponse gameShowUserResponse) {
    }

    @Override
    public void cancelPendingCallbacks() {
        ThreadManager.getInstance().mainExecutor.handler.post(new Runnable() {
            @Override
            public void run() {
                // Runs on the main executor's thread; a null token makes
                // removeCallbacksAndMessages clear every runnable queued on this screen's handler,
                // including delayed reveal and intro steps.
                TriviaCrushQuestionScreen.this.handler.removeCallbacksAndMessages(null);
                TriviaCrushQuestionScreen.this.triviaCrushView.cancelPending();
            }
        });
    }

    public void updateAnswerState(AnswerState answerState, String answer) {
        // Ordinals 0, 1 and 2 pick the freeze countdown's correct, incorrect and no-response
        // displays; only ordinal 0 also starts the star animation.
        int ordinal = answerState.ordinal();
        if (ordinal == 0) {
            this.freezeCountdownView.showCorrectAnswer();
            this.starsCounterView.startStarAnimation();
        } else if (ordinal == 1) {
            this.freezeCountdownView.showIncorrectAnswer();
        } else if (ordinal == 2) {
            this.freezeCountdownView.showNoResponse();
        }
        // The answer is marked correct only for AnswerState.CORRECT, and the countdown view is
        // made visible afterwards in every case.
        triviaCrushView.setAnswerResult(answer, answerState == AnswerState.CORRECT);
        freezeCountdownView.setVisibility(View.VISIBLE);
    }

    @Override
    public void applyCorrectStars(Map map) {
        TriviaQuiz triviaQuiz = (TriviaQuiz) this.presenter.currentRound.question;
        // Spectators get no star or answer-state update.
        if (this.isInGame) {
            updateAnswerState(AnswerState.CORRECT, triviaQuiz.getCorrectAnswer());
            int intValue = this.presenter.teamId.intValue();
            this.starsCounterView.setStarCount(intValue);
        }
    }
}
