/*
 * Drives the button-style trivia show screen. bindViews assigns the view fields that the other
 * methods use without null checks, so it has to run first. A question starts in showQuestionInfo,
 * which hands an AnswerInfoRunnable to the button view; that runnable leads through
 * QuestionStartRunnable to animateQuestion. onOptionsShown starts the round countdown and replays
 * the fastest recorded response on handler2. showAnswers sets the answer state and elimination
 * messages, then posts a delayed step on handler for winners, the qualifier bar or the cut-off
 * flow. showModel is cast to TCrushButtonGame for cut-off data, and optionsShown gates incoming
 * responses.
 */
package app.gameshow.tcrushbutton;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import com.draviria.joyride.R;
import com.draviria.joyride.game.gameshow.common.custom.FinishGameGenericScreenView;
import com.draviria.joyride.game.gameshow.common.custom.QuestionFlowView;
import com.draviria.joyride.game.gameshow.common.model.GameWinnerModel;
import com.draviria.joyride.game.gameshow.custom.BaseQuestionFlowView;
import com.draviria.joyride.game.gameshow.tcrush.customViews.QualifyierView;
import com.draviria.joyride.game.gameshow.tcrush.customViews.StarsCounterView;
import com.draviria.joyride.game.gameshow.tcrushbutton.views.GSQuestionViewEventListener;
import com.draviria.joyride.game.gameshow.tcrushbutton.views.TcBFreezeCountdownView;
import com.draviria.joyride.game.gameshow.tcrushbutton.views.TriviaCrushButtonView;
import com.draviria.joyride.game.model.BaseGameContent;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.models.gameshow.common.GameShowQuestion;
import com.draviria.joyride.models.gameshow.common.GameShowTurnResult;
import com.draviria.joyride.models.gameshow.common.GameShowUserResponse;
import com.draviria.joyride.models.gameshow.common.GameShowUserResponseData;
import com.draviria.joyride.models.gameshow.common.WinnerFlowModel;
import com.draviria.joyride.models.gameshow.quizzo.QuizzoTurnResultData;
import com.draviria.joyride.models.gameshow.tcrush.TCrushButtonUserResponseData;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.analytics2.BiEventManager;
import app.battle.analytics.ResourceUtils;
import app.concurrent.ThreadManager;
import app.currency.CurrencyManager;
import app.gameshow.host.GameShowSession;
import app.gameshow.host.InfoType;
import app.gameshow.host.ChannelDefs.AnswerState;
import app.gameshow.lobby.countdown.GameShowController;
import app.gameshow.launchpad.GameShowFragment;
import app.animation.TCrushRound;
import app.support.PreferenceStore;
import app.util.Utils;

public class TriviaCrushController extends GameShowController implements GSQuestionViewEventListener {

    public TriviaCrushButtonView mTriviaCrushButtonView;
    public TcBFreezeCountdownView tcBFreezeCountdownView;
    public RelativeLayout showEndLayout;
    public StarsCounterView starsCounterView;
    public QualifyierView qualifyierView;
    /**
     * Set false when question info starts and true at the end of onOptionsShown;
     * applyTCrushResponse forwards responses to the question flow only while this is true.
     */
    public boolean optionsShown = false;
    /**
     * Stays null until scheduleResponseFeedback first creates it. Only that method posts to it,
     * and clearHandlerCallbacks empties it.
     */
    public Handler handler2;

    public TriviaCrushController(View rootView, GameShowFragment fragment, GameShowSession showModel, boolean isHostPlayer, boolean isInGame, Map updatableViews) {
        super(rootView, fragment, showModel, isHostPlayer, isInGame, updatableViews);
    }

    @Override
    public void release() {
        // Clears handler2 before the superclass release, so no queued response replay runs against
        // released views.
        getTriviaCrushButtonView().reset2();
        clearHandlerCallbacks();
        super.release();
    }

    @Override
    public void onTimeElapsed() {
        Utils.logBuilderBool(Utils.newBuilderString("timeElapsed isOptionSelected: ").append(isOptionSelected).append(", amIInGame"), isInGame, 4, "Shows::TDGController");

        // Options are locked only for a viewer who is playing; isInGame is passed straight
        // through.
        questionFlowView.lockOptions(isInGame);
        // The freeze view is hidden and reset to 0 when the round has no selected answer, or
        // always for the host player; a player who answered keeps the display.
        if (!showModel.currentRound.hasSelectedAnswer() || isHostPlayer) {
            tcBFreezeCountdownView.hideAllViews();
            tcBFreezeCountdownView.onSecondTick(0);
        }

        fragment.getAudioController().stopSound();
    }

    @Override
    public void onGameEnd() {
        isInGame = false;
    }

    @Override
    public void onQuestionStartHook() {
        // no op
    }

    @Override
    public void animateQuestion(int questionNumber, BaseGameContent content, int turnIndex, boolean isPractice) {
        // Returns once the round already has a turn result, so a late QuestionStartRunnable or the
        // 600 ms retry from showQuestionInfo does not redraw a question whose result has arrived.
        if ((showModel == null) || ((showModel.currentRound != null) && (showModel.currentRound.turnResult != null))) {
            return;
        }

        tcBFreezeCountdownView.setCountdownValue(turnIndex, true);
        contentLayout.setVisibility(View.VISIBLE);

        if (fragment.isAdded()) {
            int totalQuestionCount = showModel.questionCount;
            // Unlike the call in showQuestionInfo, this pass gives no AnswerInfoRunnable, only a
            // completion runnable. content is used without a null check; both callers in this
            // document check it before calling.
            getTriviaCrushButtonView().showGameContent(showModel.gameShowInfo.getGameShowId(), content, questionNumber,
                    totalQuestionCount, content.getTitle(), showModel.getQuestionTimeMs(), isHostPlayer, isInGame, content.isSpecial(), turnIndex,
                    false, true, null, new Runnable() {
                        @Override
                        public void run() {
                            GameShowFragment currentFragment = fragment;
                            if (currentFragment != null) {
                                // Background audio paused by showQuestionInfo's pauseAll resumes
                                // here, once the content has been shown.
                                currentFragment.getAudioController().resumeBackground();
                            }
                        }
                    }, isPractice);
        }
    }

    @Override
    public void showShowConfig() {
        // no op
    }

    @Override
    public boolean isShowConfigSelected() {
        return true;
    }

    public final void clearHandlerCallbacks() {
        if (handler2 != null)
            handler2.removeCallbacksAndMessages(null);
    }

    @Override
    public void showQuestionInfo(BaseGameContent content, int questionNumber, int totalQuestionCount, int turnIndex, boolean isPractice, long questionLimitMillis) {

        contentLayout.setVisibility(View.VISIBLE);

        // Reset so responses that arrive before the new options appear are not applied by
        // applyTCrushResponse.
        optionsShown = false;

        fragment.hideCutAnimation();

        // For a viewer who isn't playing, the countdown views are hidden and the first question
        // number seen is kept. A negative pendingQuestionNumber means none has been recorded yet,
        // so later questions don't overwrite it.
        if (!isInGame) {
            hideCountdownViews();
            if (pendingQuestionNumber < 0) {
                pendingQuestionNumber = questionNumber;
            }
        }

        fragment.getAudioController().pauseAll();


        setQuestionVisible(questionNumber);
        if (fragment.isAdded()) {
            ArrayMap<String, String> extra = Utils.newArrayMapTwo(
                    "is_start_flag",
                    "1");
            // Logs the start of the question number animation; QuestionStartRunnable logs the
            // matching event with flag "0".
            BiEventManager.getDefaultInstance().logAnimationTriggered("-1", "question_number_animation", false, extra);

            // special questions keep their info banner on screen longer
            int answerDelay = ((content != null) && content.isSpecial() && (questionNumber < totalQuestionCount)) ? 2 * 1000 : 800;
            final BaseGameContent theContent = content;
            // If the info banner from an earlier call is still visible, the whole info stage is
            // skipped and only animateQuestion is retried, 600 ms later.
            if (!getTriviaCrushButtonView().isQuestionInfoVisible()) {
                InfoType infoType = InfoType.INFO_TYPE_STANDARD;
                String text = "";
                // A banner is built only for special questions before the last one. totalPrize
                // above 0 takes precedence and gives INFO_TYPE_MONEY. Otherwise keysPerPlayer
                // above 0 gives INFO_TYPE_KEY, and anything else gives INFO_TYPE_TOKEN. The last
                // question keeps INFO_TYPE_STANDARD and empty text.
                if ((content != null) && content.isSpecial() && (questionNumber < totalQuestionCount)) {

                    if (content.totalPrize > 0) {
                        // The prize amount is formatted in the show's currency code before being
                        // put into the banner text.
                        String prize = CurrencyManager.getInstance().formatConverted(BigDecimal.valueOf(content.totalPrize), showModel.gameShowInfo.getCurrencyCode());
                        text = Utils.concatFour(prize, " ", "Question", "!");
                        // A team-prized question replaces the text just built but keeps the money
                        // info type.
                        if (content.socialPrized) {
                            text = Utils.concatPair(prize, " Team Prize!");
                        }
                        infoType = InfoType.INFO_TYPE_MONEY;
                    } else if (content.keysPerPlayer > 0) {
                        text = Utils.concatThreeDup("Key ", "Question", "!");
                        if (content.socialPrized) {
                            text = Utils.concatThreeDup("Team ", "Question", "!");
                        }
                        infoType = InfoType.INFO_TYPE_KEY;
                    } else {
                        text = Utils.concatThreeDup("Token ", "Question", "!");

                        if (content.socialPrized) {
                            text = Utils.concatThreeDup("Team ", "Question", "!");
                        }
                        infoType = InfoType.INFO_TYPE_TOKEN;
                    }
                }
                getTriviaCrushButtonView().showQuestion(questionNumber, totalQuestionCount, text, infoType);
                // From the round after the cut-off onward, the button view is told the qualifier
                // has run.
                if (questionNumber > getTcController().getCutOffRound()) {
                    getTriviaCrushButtonView().setHasQualifierRun(true);
                }
                // The AnswerInfoRunnable passed here carries answerDelay and the chosen infoType.
                // It later sets the view's question state and schedules animateQuestion through
                // QuestionStartRunnable.
                getTriviaCrushButtonView().showGameContent(showModel.gameShowInfo.getGameShowId(), content, questionNumber,
                        totalQuestionCount, (content != null) ? content.getTitle() : null, showModel.getQuestionTimeMs(),
                        isHostPlayer, isInGame, (content != null) && content.isSpecial(), turnIndex, true,
                        false, new AnswerInfoRunnable(this, infoType, content, questionNumber, turnIndex, isPractice, answerDelay), null, isPractice);
                tcBFreezeCountdownView.setCountdownValue(turnIndex, true);
            } else {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (theContent != null) {
                            animateQuestion(questionNumber, theContent, turnIndex, isPractice);
                        }
                    }
                }, 600);
            }
        }
    }

    /**
     * Throws ClassCastException if showModel is not a TCrushButtonGame. The cut-off round and
     * score accessors used in this class all go through it.
     */
    public TCrushButtonGame getTcController() {
        return (TCrushButtonGame) showModel;
    }

    @Override
    public void startFreezeCountdown(int count) {
        // Posted to the same main executor handler that showFastestResponse uses to leave a
        // background thread, so the view updates run there.
        ThreadManager.getInstance().mainExecutor.handler.post(
                new FreezeCountdownRunnable(this, count));

    }

    public TriviaCrushButtonView getTriviaCrushButtonView() {
        return mTriviaCrushButtonView;
    }

    public void findTriviaCrushButtonView() {
        // contentLayout must already be assigned, so this only works once bindViews has set it.
        mTriviaCrushButtonView = (TriviaCrushButtonView) contentLayout.findViewById(R.id.tcbView);
    }

    public void hideCountdownViews() {
        tcBFreezeCountdownView.setVisibility(View.INVISIBLE);
        starsCounterView.setVisibility(View.INVISIBLE);
    }

    public void showFastestResponse() {
        if (showModel.currentRound == null) {
            return;
        }

        // The search starts from the full question time. For a 10 s question the limit is 10000
        // ms, so with responses of 4200 and 3100 ms the 3100 one wins. A response of 10000 ms or
        // more is never picked.
        long answerTimeMs = showModel.getTimePerQuestionSeconds() * 1000;

        String fastestUserId = null;

        Map<String, GameShowUserResponseData> responsesByUser = showModel.currentRound.responsesByUser;
        if ((responsesByUser == null) || (responsesByUser.size() <= 0)) {
            return;
        }

        // A strict less-than keeps the first of equal times in key-set order. Each value is cast
        // to TCrushButtonUserResponseData, so another response type throws here.
        for (String userId : responsesByUser.keySet()) {
            TCrushButtonUserResponseData tcBResponseData = (TCrushButtonUserResponseData) responsesByUser.get(userId);
            long timeTaken = tcBResponseData.getResponseTime();
            if (timeTaken < answerTimeMs) {
                fastestUserId = userId;
                answerTimeMs = timeTaken;
            }
        }

        if (fastestUserId != null) {
            // scheduleResponseFeedback creates handler2 with the no-argument Handler constructor,
            // which binds to the calling thread's looper. Calling it only on the main thread keeps
            // handler2 on the main looper.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                scheduleResponseFeedback(fastestUserId, responsesByUser.get(fastestUserId));
            } else {
                final String fastest = fastestUserId;
                ThreadManager.getInstance().mainExecutor.handler.post(new Runnable() {
                    @Override
                    public void run() {

                        // The response is looked up from the same map instance when the post runs,
                        // not copied beforehand.
                        scheduleResponseFeedback(fastest, responsesByUser.get(fastest));
                    }
                });
            }
        }
    }

    @Override
    public void updateFreezeScore(int expectedTurnScore) {
        // The same value feeds both the timer warning and the freeze view's tick display.
        updateTimerWarning(expectedTurnScore);
        tcBFreezeCountdownView.onSecondTick(expectedTurnScore);
    }

    /**
     * Builds "No Team Guessed Correctly" for 0, "1 Team Guessed Correctly" for 1 and, for example,
     * "3 Teams Guessed Correctly" for 3.
     */
    public final String buildTeamCountText(int teamsRemaining) {
        StringBuilder stringBuilder = Utils.newBuilderString("");
        if (teamsRemaining == 0) {
            stringBuilder.append("No Team");
        } else if (teamsRemaining == 1) {
            stringBuilder.append("1 Team");
        } else {
            stringBuilder.append(teamsRemaining + " Teams");
        }
        return stringBuilder.append(" Guessed Correctly").toString();
    }

    @Override
    public void onExpiredOptionSelected(int index) {

        // The model is told time is up for that option before the UI changes; the tap event is
        // sent even when showModel is null.
        if (showModel != null)
            showModel.onTimeUp(index);

        questionText.setTextColor(fragment.getResources().getColor(R.color.red_trivia_incorrect));

        // showAnswers checks for this exact text to restore the white question title.
        questionText.setText("Too Late");

        sendUserTapEvent(index);
    }

    @Override
    public void onOptionSelected(int questionNumber, boolean isSpecial, boolean isCorrect) {
        super.onOptionSelected(questionNumber, isSpecial, isCorrect);
        // Selecting an option drops any pending fastest-response replay on handler2.
        clearHandlerCallbacks();
    }

    @Override
    public void onOptionsShown(int questionNumber) {

        // The order matters: the round countdown starts and the freeze delegate is set before the
        // fastest response is scheduled. optionsShown turns true last.
        showModel.currentRound.startCountdown(questionNumber);

        getTriviaCrushButtonView().setFreezeCountButtonDelegate(getTcController());

        showFastestResponse();

        optionsShown = true;
    }

    @Override
    public void bindViews() {
        // Assigns both this class's view fields and the superclass fields it uses. qualifyierView
        // starts invisible, and the countdown views are hidden when the viewer isn't playing.
        final View rootView = this.rootView;
        contentLayout = (ViewGroup) rootView;
        questionFlowView = (BaseQuestionFlowView) rootView.findViewById(R.id.question_view);
        questionFlowView.applyTheme(showModel.gameShowInfo.getGameType(), fragment.getBoardView());
        barsLayout = (ViewGroup) contentLayout.findViewById(R.id.rlBars);
        barsLayout.setVisibility(View.GONE);
        answerProgressBar = contentLayout.findViewById(R.id.progressBarAnswer);
        timeProgressBar = contentLayout.findViewById(R.id.progressBarTime);
        questionContainer = (RelativeLayout) contentLayout.findViewById(R.id.rlQuestionContainer);
        findTriviaCrushButtonView();
        getTriviaCrushButtonView().setOptionsSelectionListener(this);
        ((ViewStub) this.rootView.findViewById(R.id.stub_rlShowEndLayout)).inflate();
        showEndLayout = ((RelativeLayout) this.rootView.findViewById(R.id.rlShowEndLayout));
        showEndLayout.findViewById(R.id.vwShowEndBack);
        qualifyierView = (QualifyierView) this.rootView.findViewById(R.id.qualifyier);
        qualifyierView.setVisibility(View.INVISIBLE);
        starsCounterView = (StarsCounterView) this.rootView.findViewById(R.id.starsCounter);
        tcBFreezeCountdownView = (TcBFreezeCountdownView) this.rootView.findViewById(R.id.freezeCountDown);
        if (!isInGame) {

            hideCountdownViews();
        }

        getTriviaCrushButtonView().setGameShowTheme(fragment.getBoardView());
        getTriviaCrushButtonView().setGSQuestionViewEventListener(this);
    }

    @Override
    public void stopTimer() {
        // Hides the freeze countdown and cancels its timer; startTimer does the same before
        // starting a new countdown.
        tcBFreezeCountdownView.hideAndCancelTimer();
    }

    @Override
    public void disableClipChildren() {
        getTriviaCrushButtonView().setClipOnParent(false);
    }

    @Override
    public void onHostExitHook() {
        // no op
    }

    @Override
    public boolean showUpcomingShow(boolean resetUI) {

        // Both countdown views are hidden before the superclass shows the upcoming show.
        tcBFreezeCountdownView.setVisibility(View.INVISIBLE);
        starsCounterView.setVisibility(View.INVISIBLE);
        return super.showUpcomingShow(resetUI);
    }

    @Override
    synchronized public void showAnswers(BaseGameContent baseGameContent, GameShowTurnResult turnResult,
                                         Map<String, GameWinnerModel> winners) {
        // The question flow is updated before the rest, so isAnswerCorrect and hasSelection below
        // read the updated state.
        updateQuestionFlow(baseGameContent, turnResult);
        if (!isInGame) {
            // For a viewer who isn't playing, the question flow is shown only while more than one
            // second remains in the round.
            if (showModel.currentRound.remainingSeconds > 1)
                getTriviaCrushButtonView().setQuestionFlowVisible(true);

        }
        // Undoes onExpiredOptionSelected's red "Too Late" by restoring white text and the question
        // title.
        if (questionText.getText() != null && questionText.getText().equals("Too Late")) {
            questionText.setTextColor(questionText.getResources().getColor(R.color.white));
            questionText.setText(baseGameContent.getTitle());
        }

        fragment.getAudioController().stopSound();
        fragment.getAudioController().resumeBackground();

        final int correctAnswerId = fragment.getResources().getColor(R.color.white);
        // isHost is true only when the game state equals 60; like isHostPlayer, it forces the
        // 17000 ms delay below.
        final boolean isHost = (fragment.getGameShowState().getGameState() == 60) ? true : false;

        boolean isAnswerCorrect = questionFlowView.isAnswerCorrect(turnResult);
        int correctOption = ((GameShowQuestion) baseGameContent).getCorrectAnswer();
        QuizzoTurnResultData resultData = (QuizzoTurnResultData) turnResult.getResultData();
        // teamsRemaining starts as the number of users on the correct option. For special
        // questions it is replaced by the current round's turnIndex.
        int teamsRemaining = resultData.getNumUsersForOption(correctOption);
        if (baseGameContent.isSpecial() && showModel.currentRound != null) {
            teamsRemaining = showModel.currentRound.turnIndex;
        }
        GameShowUserResponseData userResponseData = showModel.getResponseFor((GameShowQuestion) baseGameContent);
        // With the helper enabled, the response is passed through pickResponse with the round's
        // optionIndexes before it is used.
        if (showModel.currentRound.isHelperEnabled) {
            userResponseData = showModel.pickResponse(showModel.getResponseFor((GameShowQuestion) baseGameContent), showModel.currentRound.optionIndexes);
        }
        // Defaults to the current teamId; a response, when present, replaces it with its expected
        // total score.
        Long expectedScore = showModel.teamId;
        if (userResponseData != null) {
            // A response overrides the question flow's verdict. The correct option is compared as
            // a decimal string, so correct answer 2 matches only "2".
            isAnswerCorrect = String.valueOf(correctOption).equals(((TCrushButtonUserResponseData) userResponseData).getOptionSelected());
            expectedScore = ((TCrushButtonUserResponseData) userResponseData).getExpectedTotalScore().longValue();
        }
        boolean isSelected = questionFlowView.hasSelection();

        getTriviaCrushButtonView().cancelAnimations();
        String whiteTextSpan = this.buildTeamCountText(teamsRemaining);
        String redTextSpan = "";
        final int questionNumber = turnResult.getQuestionNumber();
        int colorCodeForInfoText = correctAnswerId;
        // For special questions before the last one, a player in the game counts as correct
        // exactly when their team is among the winners. A winner's keys and prize amounts are
        // copied into the round and model. parseInt and parseFloat throw NumberFormatException on
        // malformed winner strings.
        if (baseGameContent.isSpecial() && (questionNumber < showModel.questionCount) && isInGame) {
            GameWinnerModel mGameWinnerModel = winners.get(showModel.buildTeam().getTeamId());
            if (mGameWinnerModel != null) {
                if (questionNumber < showModel.questionCount) {
                    // "Your Team Made It!" is used only when the team has more than one player.
                    redTextSpan = mGameWinnerModel.getTeam().getTeamPlayers().size() > 1 ? "Your Team Made It!" : "You Made It!";
                    float currencyAmount = Float.parseFloat(mGameWinnerModel.getMyCummulativePrizeAmount());
                    showModel.currentRound.questionLimit = Integer.parseInt(mGameWinnerModel.getMyCurrentKeys());
                    showModel.currentRound.scoreMultiplier = Float.parseFloat(mGameWinnerModel.getMyCurrentPrizeAmount());
                    showModel.setKeys(Integer.parseInt(mGameWinnerModel.getMyCummulativeKeys()));
                    showModel.setWinnings(currencyAmount);
                    // Past the cut-off round, the winner text is prefixed with the team count.
                    whiteTextSpan = buildWinnerText(baseGameContent, mGameWinnerModel, teamsRemaining,
                            (questionNumber > getTcController().getCutOffRound()) ? true : false);
                }
                isAnswerCorrect = true;
            } else {
                redTextSpan = "";
                isAnswerCorrect = false;
            }
        }

        // A viewer who isn't playing always sees the plain title in white with NO_RESPONSE
        // feedback.
        if (!isInGame) {
            showAnswerFeedback(baseGameContent.getTitle(),
                    ResourceUtils.getColorOrDefault(fragment.getContext(), R.color.white),
                    true,
                    true, AnswerState.NO_RESPONSE);
        }


        // Elimination applies only to a wrong answer after the cut-off round while in the game.
        // When buildWinMessage returns text, it is prefixed: 1 gives "1 Team  • ", 3 gives "3
        // Teams • " and 0 gives "No Teams • ".
        if ((!isAnswerCorrect && (showModel.questionNumber > getTcController().getCutOffRound())) && isInGame) {
            fragment.onEliminated();
            redTextSpan = "Eliminated";
            colorCodeForInfoText = fragment.getResources().getColor(R.color.red_trivia_incorrect);
            String hairCutSpan = showModel.buildWinMessage(teamsRemaining);
            if (!TextUtils.isEmpty(hairCutSpan)) {
                String teamSpan = ((teamsRemaining > 0) ? teamsRemaining + ((teamsRemaining == 1) ? " Team " : " Teams") : "No Teams") + " \u2022 ";
                whiteTextSpan = teamSpan + hairCutSpan;
            }
        }
        // The message appears only when there is red text; white text alone is not shown.
        if (!TextUtils.isEmpty(redTextSpan)) {
            getTriviaCrushButtonView().showMessage(redTextSpan, whiteTextSpan, colorCodeForInfoText);
        }

        // A correct answer wins over a selection; an unanswered question gets NO_RESPONSE.
        if (isInGame) {
            if (isAnswerCorrect) {
                getTriviaCrushButtonView().setAnswerState(AnswerState.CORRECT);
            } else if (isSelected) {
                getTriviaCrushButtonView().setAnswerState(AnswerState.INCORRECT);
            } else {
                getTriviaCrushButtonView().setAnswerState(AnswerState.NO_RESPONSE);
            }
        } else {
            tcBFreezeCountdownView.setVisibility(View.INVISIBLE);
        }

        getTriviaCrushButtonView().showTurnResult(
                showModel.gameShowInfo.getGameShowId(),
                baseGameContent,
                showModel.currentRound.questionNumber,
                turnResult,
                isInGame,
                handler,
                negate(isInGame),
                isHostPlayer
        );

        // The app parameter is in seconds, so 5 gives 5000 ms. Both host checks below override it
        // with 17000 ms.
        long delay = AppParamModel.getInstance().getAfterShowAnswerDelay() * 1000;

        if (isHostPlayer) {
            // The host player's start button appears 8500 ms after the answers, independent of the
            // delay used below.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    fragment.showStartButton((short) 75, R.drawable.button_grey, false, showModel.currentRound.questionNumber);
                }
            }, 8500);
        }

        if (isHostPlayer) {
            delay = 17000;
        } else if (isInGame) {
        }

        if (isHost) {
            delay = 17000;
        }

        boolean isCorrect = isAnswerCorrect;
        // Only a correct answer moves teamId to the expected score and animates the stars. The
        // delayed step below also reads teamId.
        if (isAnswerCorrect) {
            showModel.setTeamId(expectedScore.longValue());
            starsCounterView.setStarCount(showModel.teamId.intValue());
            starsCounterView.startStarAnimation();
        }

        final Map<String, GameWinnerModel> theWinners = winners;
        // Runs after the computed delay, and is cancelled by onRoundEnd clearing handler.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                int questionId = showModel.questionNumber;
                // Winners are pushed to the fragment only for a correct answer. The answer result
                // is handled while the show runs, or on its last question.
                if (isCorrect) {
                    fragment.onWinnersUpdated(theWinners);
                }

                if (fragment.getGameShowState().isRunning() || (questionId == getTcController().questionCount)) {
                    fragment.handleAnswerResult(isCorrect, theWinners, true, questionNumber);
                }

                // Before the cut-off round, the qualifier bar shows teamId against the cut-off
                // score on an 80 percent baseline. For example, 30 against 60 gives 30*80/60 = 40.
                // The division is done in float, so a cut-off of 0 throws nothing; the cast gives
                // Integer.MAX_VALUE, or 0 when teamId is also 0.
                if (questionId < getTcController().getCutOffRound() && isInGame) {

                    int cutOff = getTcController().getCutOffScore();

                    float baseLineStrech = 80;
                    int widthPercent = (int) (showModel.teamId.intValue() * baseLineStrech / cutOff);

                    getTriviaCrushButtonView().showQualifierPercentile(widthPercent, widthPercent,
                            getTcController().getCutOffScore(),
                            showModel.teamId.intValue());

                } else if (showModel.questionNumber > getTcController().getCutOffRound()) {
                    finishTurn();
                } else if ((showModel.questionNumber == getTcController().getCutOffRound())) {

                    // At the cut-off round, the game is marked as having reached the cut-off, and
                    // the host's stored participants count is reset to -1. lastUpdate takes the
                    // cut-off score; the NO_CUTOFF_SCORE sentinel ends the step, and
                    // ELIMINATED_SCORE starts the all-eliminated flow instead.
                    TCrushButtonGame tcBGame = getTcController();
                    if ((tcBGame.questionNumber == tcBGame.getCutOffRound())) {
                        tcBGame.setCutOffReached(true);

                        if (tcBGame.gameShowInfo.amIHost()) {
                            PreferenceStore.putInt("GAMESHOW_PARTICIPANTS_LEFT_COUNT_KEY", -1);
                        }
                        tcBGame.lastUpdate = tcBGame.getCutOffScore();
                        if (tcBGame.lastUpdate == TCrushRound.NO_CUTOFF_SCORE.longValue()) {
                            return;
                        }

                        if (tcBGame.lastUpdate == TCrushRound.ELIMINATED_SCORE.longValue()) {
                            tcBGame.gameDelegate2.triggerAllEliminatedFlow();
                            return;
                        }
                    }


                    // The round index is clamped to at least 0 and stored for the host as the
                    // participants left count.
                    int teamCount = tcBGame.currentRound.getRoundIndex();

                    if (teamCount <= 0)
                        teamCount = 0;

                    if (tcBGame.gameShowInfo.amIHost()) {
                        PreferenceStore.putInt("GAMESHOW_PARTICIPANTS_LEFT_COUNT_KEY", teamCount);
                    }

                    // The percentage is teamIdValue*100/lastUpdate; teamIdValue 45 with cut-off 60
                    // gives 75.0, with canBeFull true because 60 > 45. Each non-practice round
                    // asks for its result to be counted.
                    boolean canBeFull = tcBGame.lastUpdate > tcBGame.getTeamIdValue();
                    float halfScore = tcBGame.getTeamIdValue() * 100.0F;
                    tcBGame.gameDelegate2.triggerEliminationCutFlow(halfScore / tcBGame.lastUpdate,
                            tcBGame.lastUpdate, tcBGame.teamId.intValue(), canBeFull, teamCount, !tcBGame.currentRound.isPractice);
                }
            }
        }, delay);
    }

    @Override
    public void updateAnswerState(Map responseMap) {
        GameShowQuestion mGameShowQuestion = (GameShowQuestion) showModel.currentRound.question;
        if (isInGame) {

            // With a response, TCrushButtonGame.isRoundActive compares it, mapped back through the
            // round's optionIndexes when the helper is enabled, with the correct answer.
            AnswerState answerState = showModel.getResponseFor(mGameShowQuestion) == null ? AnswerState.NO_RESPONSE
                    : getTcController().isRoundActive() ? AnswerState.CORRECT : AnswerState.INCORRECT;
            // Each answer state updates the freeze view. Only a correct answer also starts the
            // star animation, and the star count is refreshed from teamId afterwards.
            switch (answerState) {
                case NO_RESPONSE:
                    tcBFreezeCountdownView.showNoResponse();
                    break;
                case CORRECT:
                    tcBFreezeCountdownView.showCorrectResponse();
                    starsCounterView.startStarAnimation();
                    break;
                case INCORRECT:
                    tcBFreezeCountdownView.showIncorrectResponse();

                    break;
            }


            if (isInGame) {
                tcBFreezeCountdownView.setVisibility(View.VISIBLE);
            }
            int stars = showModel.teamId.intValue();
            starsCounterView.setStarCount(stars);

        }
    }

    @Override
    public void onRoundEnd() {
        // Posted to the main executor so the clearing runs on that thread. It drops every pending
        // handler callback, including the delayed showAnswers step and the host's start-button
        // post, but not handler2's.
        ThreadManager.getInstance().mainExecutor.handler.post(
                new Runnable() {
                    @Override
                    public void run() {
                        handler.removeCallbacksAndMessages(null);
                    }
                }
        );
    }

    public boolean negate(boolean b) {
        return !b;
    }

    public final void finishTurn() {
    }

    @Override
    public void showAnswerResult(float currentPercentile, float cutOffPercent, int teamsRemaining, boolean canBeFull,
                                 int cutOffScore, boolean isWinner) {

        // The team counts as a team only when it has more than one player. That decides the
        // qualifier's wording.
        boolean hasTeam = (showModel.buildTeam().getTeamPlayers().size() > 1);
        // While the show is running, the raw percentile is shown and the remaining text is set to
        // cutOffScore.
        if (fragment.getGameShowState().isRunning()) {
            contentLayout.setVisibility(View.VISIBLE);
            getTriviaCrushButtonView().showQualifier(true, (int) currentPercentile, teamsRemaining, cutOffScore, (int) cutOffPercent, hasTeam);
            getTriviaCrushButtonView().getQualifyier().hideAll();
            getTriviaCrushButtonView().getQualifyier().setTeamRemainingText(cutOffScore);
        } else {

            if (isWinner) {
                contentLayout.setVisibility(View.VISIBLE);
                getTriviaCrushButtonView().showQualifierScore(cutOffScore);
            } else {
                float percent = currentPercentile;
                // For a non-winner after the show, the neon limit sits one point above the
                // percentile when canBeFull is true, or one below otherwise. The shown value is
                // 100 once the cut-off percent is reached, or is scaled by 0.8; with percentile 50
                // and cut-off 75, the limit is 51 and the value 40.
                qualifyierView.setLimitToConvertNeonToGradient(canBeFull ? (int) percent + 1 : (int) percent - 1);
                contentLayout.setVisibility(View.VISIBLE);
                if (currentPercentile >= cutOffPercent) {
                    percent = 100f;
                } else {
                    percent = percent * 0.8F;
                }
                getTriviaCrushButtonView().showQualifier(false, (int) percent, teamsRemaining, cutOffScore, (int) cutOffPercent, hasTeam);
            }

        }

    }

    @Override
    public void showFinishScreen(FinishGameGenericScreenView.ScreenType screenType) {
        contentLayout.setVisibility(View.VISIBLE);
        finishGameView.setVisibility(View.VISIBLE);
        // The finish view needs contentLayout visible as well as itself.
        finishGameView.showScreen(screenType, handler, null);
    }

    @Override
    public void showWinnerFlow(WinnerFlowModel winner, String previous, boolean isHostPlayer) {

        // Both countdown views are hidden before the superclass runs the winner flow.
        tcBFreezeCountdownView.setVisibility(View.INVISIBLE);
        starsCounterView.setVisibility(View.INVISIBLE);
        super.showWinnerFlow(winner, previous, isHostPlayer);
    }

    @Override
    public int getDelayForShowingOptions() {
        return 0;
    }

    @Override
    public void onShowingOptions() {
        // no op
    }

    @Override
    public int getDefaultHeight() {
        return 280;
    }

    public String buildWinnerText(BaseGameContent content, GameWinnerModel mGameWinnerModel, int teamsRemaining,
                                  boolean hasQualifierRun) {

        StringBuilder stringBuilder = Utils.newBuilderString("");
        // When the qualifier has run, 2 teams gives "2 Teams • " before the prize text, while 0
        // returns "No Team Guessed Correctly" with no prize. Otherwise only the "You Won" prize
        // text is returned.
        if (hasQualifierRun) {
            if (teamsRemaining == 0) {
                stringBuilder.append("No Team Guessed Correctly");
                return stringBuilder.toString();
            } else if (teamsRemaining == 1) {
                stringBuilder.append("1 Team");
            } else {
                stringBuilder.append(teamsRemaining + " Teams");
            }
            stringBuilder.append(" \u2022 ");
        }

        String rewardText = Utils.newBuilderString("You Won ").append(getTeamPrizeText(mGameWinnerModel)).append("").toString();
        return stringBuilder.append(rewardText).toString();

    }

    @Override
    public void onProfileSelected(BaseQuestionFlowView.ProfileInfo profile, GameShowUserResponse response) {
        fragment.getAudioController().stopSound();
    }

    @Override
    public void applyTCrushResponse(String userId, GameShowUserResponseData responseData,
                                    GameShowUserResponseData oldResponseData) {
        // Responses are forwarded to the question flow only after options are shown, and the
        // freeze score comes from the old response's expected turn score. handler2 is cleared
        // either way.
        if (optionsShown) {
            ((QuestionFlowView) questionFlowView).applyTCrushResponse(userId, responseData, oldResponseData);
            getTriviaCrushButtonView().setAnswered(false);
            updateFreezeScore(((TCrushButtonUserResponseData) oldResponseData).getExpectedTurnScore().intValue());
        }
        clearHandlerCallbacks();
    }

    /**
     * The replay is delayed by the response's own response time, so a 3100 ms response is recorded
     * 3.1 s after this call. It then goes to the game state and, when a team exists, to the model
     * with the team's score.
     */
    public final void scheduleResponseFeedback(String userId, GameShowUserResponseData responseData) {
        if (handler2 == null) {
            handler2 = new Handler();
        }
        long answertime = ((TCrushButtonUserResponseData) responseData).getResponseTime();
        handler2.postDelayed(new Runnable() {

            @Override
            public void run() {
                GameShowUserResponse response = new GameShowUserResponse(showModel.questionNumber, responseData);
                fragment.getGameShowState().recordResponse(userId, response);
                if (showModel.buildTeam() != null) {
                    showModel.onUserResponse(userId, showModel.buildTeam().getScore(), response, false);
                }
            }
        }, answertime);
    }

    @Override
    public void startTimer(int timeInSec, Runnable runnable) {
        // The callback is wrapped in a single-element list. Any running timer is cancelled and the
        // MARATHON state set before the new countdown starts.
        List<Runnable> runnables = new ArrayList<Runnable>();
        runnables.add(runnable);
        tcBFreezeCountdownView.hideAndCancelTimer();
        tcBFreezeCountdownView.setCurrentState(TcBFreezeCountdownView.CountdownState.MARATHON);
        tcBFreezeCountdownView.startCountdown(timeInSec, runnables);
    }

    @Override
    public boolean isEligible(int totalPlayers, GameShowFragment.FlagPair information) {
        // At or before the cut-off round this always returns false; only later rounds defer to the
        // superclass.
        if (information.index > getTcController().getCutOffRound()) {
            return super.isEligible(totalPlayers, information);
        }

        return false;
    }

}
