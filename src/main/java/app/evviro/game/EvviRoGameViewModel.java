/*
 * Drives one player's side of a spoken trivia round as a numbered state machine.
 * notifyGameStateChanged reacts to the state just entered, and proceedToNextRoundAfterDelay posts
 * a delayed step that moves the state forward unless the game is paused. Spoken words arrive
 * through keywordSpoken; in state 12 a matching answer is sent to the moderator. The moderator
 * checks it in moderatorReceivedAnsweredCorrectlyBy and broadcasts it, and answeredByAllPlayers
 * then records it, highlights it and adds its score. The per-turn fields roundScore,
 * answeredCorrectCount and answerTimes are filled in answeredByAllPlayers, read by
 * sendTurnEndAnalytics, and cleared when a turn ends in state 14 or 20.
 */
package app.evviro.game;

import android.text.TextUtils;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.game.model.EvviRoAnswer;
import com.draviria.joyride.game.model.EvviRoQuiz;
import com.draviria.joyride.game.model.TriviaGameMessage;
import com.draviria.joyride.launchpad.LaunchPadActivity;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.models.SessionStateModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import app.adjust.request.ParamsNotification;
import app.concurrent.MainThreadExecutor;
import app.concurrent.ThreadManager;
import app.domain.GameType;
import app.game.base.BaseGame;
import app.game.base.GameManager;
import app.game.trivia.cell.TriviaAnswerHighlighter;
import app.pixel.PixelFilterManager;
import app.rating.RatingPopupManager;
import app.support.AppUtils;
import app.support.ElapsedTimeClock;
import app.support.Logger;
import app.support.PreferenceStore;
import app.trivia.ui.TriviaGameViewModel;
import app.trivia.ui.cell.TriviaFragment;
import app.util.Utils;

public class EvviRoGameViewModel extends TriviaGameViewModel {

    /**
     * Time each answer took the current user, keyed by answer text. It is filled in
     * answeredByAllPlayers as max time per question minus time left, and cleared at turn end in
     * states 14 and 20.
     */
    public Map<String, Integer> answerTimes;
    /**
     * Number of answers the current user has had confirmed this turn. Any value above 0 makes
     * is_user_answered "1" in the turn-end analytics, and it is reset to 0 at turn end.
     */
    public int answeredCorrectCount = 0;
    /**
     * Sum of the answer scores the current user earned this turn. It is reported as score in the
     * turn-end analytics and reset together with answeredCorrectCount.
     */
    public int roundScore = 0;
    /**
     * Incremented in answeredByAllPlayers each time an answer is recorded while
     * answeredCorrectCount is 1. Reset to 0 when the round ends in state 17 or 22.
     */
    public int firstAnswerRounds = 0;

    public EvviRoGameViewModel(LaunchPadActivity launchPadActivity, TriviaFragment triviaFragment) {
        super(launchPadActivity, triviaFragment);
        // The handler is assigned before setupMessaging, so the messaging set up there uses this
        // handler.
        this.messagingClient = new EvviRoCommandHandler(this);
        setupMessaging();
        answerTimes = new HashMap<>();
    }

    /**
     * Runs the side effects of the state just entered. Most branches do one of three things: start
     * speech listening, post a delayed transition through proceedToNextRoundAfterDelay, or send a
     * command.
     */
    @Override
    public void notifyGameStateChanged() {
        String stateMessage = "onGameStateUpdated : " + getStateName(this.gameState);
        switch (this.gameState) {
            // State 1 waits for the word "start". If the pixel filter already holds a result, that
            // result is submitted with the current time instead of listening for speech.
            case 1:
                long currentRealtimeMillis = ElapsedTimeClock.getInstance().getRealtimeMillis();
                if (PixelFilterManager.getInstance().getLatestResult() != null) {
                    PixelFilterManager.getInstance().submitResult((app.game.base.Augmentor) null, currentRealtimeMillis);
                } else {
                    BaseGame viewModel = getViewModel();
                    getViewModel().getStartLabel();
                    viewModel.startSpeechForWord("start");
                }
                // The game start timer and unpausing apply in both branches above.
                getFamilyGame().startGameStartTimer();
                setPaused(false);
                return;
            // State 2 follows a recognised "start" or "more" word (see keywordSpoken). The
            // moderator goes straight to state 3; any other player tells the moderator its speech
            // was captured.
            case 2:
                getFamilyGame().stopSpeech();
                if (isModerator()) {
                    setGameState((short) 3);
                    getViewModel().invalidateReadyToPlayTimer();
                    return;
                }
                HashMap hashMap = new HashMap();
                hashMap.put("COMMAND", "COMMAND_SELF_READY_SPEECH_CAPTURED");
                sendCommand(hashMap, null);
                return;
            // The result of startNextTurn is sent as text in the GET_READY message. The
            // ready-to-play and restart timers are then stopped.
            case 3:
                getViewModel().stopSpeech();
                sendGetReadyMessage(getFamilyGame().startNextTurn() + "");
                StringBuilder sb1 = new StringBuilder();
                sb1.append("Sent GET_READY from ReadyToPLaySpeechCaptured in state ");
                sb1.append(getStateName(this.gameState));
                Logger.log(4, "FFGameViewModel", sb1.toString());
                getViewModel().invalidateReadyToPlayTimer();
                getViewModel().restartTimer.cancel();
                return;
            // State 4 listens for the word "more" to replay, with the restart timer running.
            case 4:
                getFamilyGame().startRestartTimer();
                BaseGame viewModel2 = getFamilyGame();
                getFamilyGame().getMoreLabel();
                viewModel2.startSpeechForWord("more");
                return;
            // State 10 is entered when GET_READY arrives in states 1 to 4 (see
            // handleGetReadyMessage). Speech and the ready timer stop, and the pixel filter result
            // is submitted.
            case 10:
                getViewModel().stopSpeech();
                getViewModel().invalidateReadyToPlayTimer();
                long currentRealtimeMillis1 = ElapsedTimeClock.getInstance().getRealtimeMillis();
                PixelFilterManager.getInstance().submitResult((app.game.base.Augmentor) null, currentRealtimeMillis1);
                return;
            // Moves on to state 12 after one second. The new-turn analytics are told whether this
            // is the first turn.
            case 11:
                proceedToNextRoundAfterDelay(1.0d);
                boolean isFirstTurn = isFirstTurn();
                sendNewTurnAnalytics(isFirstTurn);
                return;
            // State 12 is the open question. Speech listens for the keywords of correct answers
            // while the question timer runs; keywordSpoken and onQuestionExpired act only in this
            // state.
            case 12:
                getViewModel().startSpeech(getFamilyGame().getCorrectAnswerKeywords());
                getViewModel().startQuestionTimer();
                return;
            // Reached one second after all players answered (see answeredByAllPlayers). The
            // analytics are sent before the counters are reset because sendTurnEndAnalytics reads
            // roundScore and answeredCorrectCount.
            case 14:
                getFamilyGame().stopSpeech();
                proceedToNextRoundAfterDelay(3.0d);
                sendTurnEndAnalytics();
                answeredCorrectCount = 0;
                roundScore = 0;
                answerTimes.clear();
                return;
            case 15:
                proceedToNextRoundAfterDelay(1.0d);
                return;
            // Between turns only the moderator starts the next turn; other players wait for its
            // GET_READY.
            case 16:
            case 21:
                if (getFamilyGame().isModerator()) {
                    sendGetReadyMessage(getViewModel().startNextTurn() + "");
                    Logger.log(4, "FFGameViewModel", "Sent GET_READY from state " + getStateName(this.gameState));
                    return;
                }
                return;
            // State 17 ends the round after a normal last turn, and 22 after a last turn that
            // timed out (see the delayed steps from states 15 and 20).
            case 17:
            case 22:
                setPaused(true);
                proceedToNextRoundAfterDelay(3.0d);
                firstAnswerRounds = 0;
                sendRoundEndAnalytics();
                return;
            // The consecutive win count is updated only when the current user is among the
            // winners; the crown is awarded either way.
            case 18:
                if (isUserAmongWinners()) {
                    RatingPopupManager.getInstance().updateContinuousGameWinCount();
                }
                awardCrown();
                proceedToNextRoundAfterDelay(1.0d);
                return;
            case 19:
                updateViewState(getFamilyGame().moderatorUserId);
                return;
            // State 20 is the time-out path set by handleRemoteNoOneAnswered. Unlike 14, it also
            // stops the current turn before the same analytics-then-reset order.
            case 20:
                getFamilyGame().stopCurrentTurn();
                getFamilyGame().stopSpeech();
                proceedToNextRoundAfterDelay(3.0d);
                sendTurnEndAnalytics();
                answeredCorrectCount = 0;
                roundScore = 0;
                answerTimes.clear();
                return;
            // State 23 is set by restartRound for a player who joined in between.
            case 23:
                getViewModel().stopSpeech();
                long currentRealtimeMillis2 = ElapsedTimeClock.getInstance().getRealtimeMillis();
                setPaused(false);
                PixelFilterManager.getInstance().submitResult((app.game.base.Augmentor) null, currentRealtimeMillis2);
                return;
            default:
                return;
        }
    }

    /**
     * Returns "1" only when the current user id is among the top scorers. A round that ended in
     * state 22 always reports "0".
     */
    @Override
    public String getWinnerFlag() {
        if (getGameState() == 22) {
            return "0";
        }
        return getViewModel().getTopScorers().contains(AppUtils.getCurrentUserIdString()) ? "1" : "0";
    }

    @Override
    public void handleGetReadyMessage(TriviaGameMessage triviaGameMessage, String sender) {
        String stateMessage = "messageReceivedGetReadyWithTriviaGameMessage : " + getStateName(this.gameState);
        // On the first turn, a non-moderator sends the content ids it has stored as seen, or an
        // empty list when none are stored.
        if (!isModerator() && triviaGameMessage.getTurnCount() == 1) {
            Set<String> stringSet = PreferenceStore.getStringSet("family_feud_seen_content", null);
            if (stringSet == null) {
                stringSet = new HashSet<>();
            }
            Map<String, Object> newHashMapTwo = Utils.newHashMapTwo("COMMAND", "COMMAND_CONTENT_SEEN");
            newHashMapTwo.put("CONTENT_IDS_SEEN_ALREADY", new ArrayList(stringSet));
            sendCommand(newHashMapTwo, null);
        }
        Logger.log(4, "FFGameViewModel", "[messageReceivedGetReadyWithTriviaGameMessage]" + triviaGameMessage.toString() + "user: " + sender);
        // The game applies the message before any of the state changes below.
        getFamilyGame().applyGameMessage(triviaGameMessage, sender);
        short i = this.gameState;
        if (i != 1) {
            if (i != 2) {
                if (i != 3) {
                    if (i != 4) {
                        if (i != 21 && i != 20) {
                            if (i != 16 && i != 14 && i != 15) {
                                if (i == 23) {
                                    setGameState((short) 24);
                                    return;
                                } else if (i != 24) {
                                    handleIllegalTrigger(i, "GetReadyReceived");
                                    return;
                                } else {
                                    return;
                                }
                            }
                            setGameState((short) 25);
                            return;
                        }
                        setGameState((short) 26);
                        return;
                    }
                }
            }
            setGameState((short) 10);
            return;
        }
        setGameState((short) 10);
    }

    @Override
    public String getStateName(int stateId) {
        // Only states 0 and 1 have names. Any other id gives generic text with the number, e.g. 12
        // gives "gameStateToString for state = 12".
        return stateId != 0 ? stateId != 1 ? "gameStateToString for state = " + stateId : "EvviRoGameStateListeningToGameStart" : "EvviRoGameStateNone";
    }

    @Override
    public void sendTurnEndAnalytics() {
        int i;
        long elapsedSeconds = ElapsedTimeClock.getInstance().getElapsedSeconds() - this.lastUpdateTime;
        HashMap hashMap = new HashMap();
        GameType gameType = GameManager.getInstance().currentGame.gameType;
        hashMap.put("game_id", gameType.getGameIdInStr());
        hashMap.put("game_name", gameType.getGameName());
        hashMap.put("status", "success");
        SessionStateModel sessionState = AppManager.getInstance().getDeepLinkHelper().getSessionState();
        hashMap.put("galtavik_session_id", sessionState.getSessionId());
        hashMap.put("user_role", this.gameSession.isModerator() ? "1" : "0");
        hashMap.put("duration", elapsedSeconds + "");
        hashMap.put("room_count", sessionState.getSessionUsers().size() + "");
        hashMap.put("question_id", getFamilyGame().getCurrentQuizId() + "");
        hashMap.put("score", roundScore + "");
        hashMap.put("alloted_time", getFamilyGame().getMaxTimePerQuestion2() + "");
        StringBuilder append = new StringBuilder();
        // num_options is 0 when the game is finished or has no turn. Otherwise the answers are
        // sorted in place before they are counted, which also reorders the quiz's answer list that
        // answeredByAllPlayers later walks to find a highlight position.
        if (!getFamilyGame().finished && getFamilyGame().currentGame != null) {
            Collections.sort(getFamilyGame().currentGame.quiz.getAnswers());
            i = getFamilyGame().currentGame.quiz.getAnswers().size();
        } else {
            i = 0;
        }
        hashMap.put("num_options", append.append(i).append("").toString());
        if (answeredCorrectCount > 0) {
            hashMap.put("is_user_answered", "1");
        } else {
            hashMap.put("is_user_answered", "0");
        }
        // States 20 and 21 are reported as timed out; every other state is reported as answered
        // correctly.
        if (getGameState() == 20 || getGameState() == 21) {
            hashMap.put("turn_status", "timedOut");
        } else {
            hashMap.put("turn_status", "AnsweredCorrectly");
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(new ParamsNotification("NOTIFICATION_GAME_END_TURN", hashMap));
    }

    @Override
    public void handleRemoteNoOneAnswered(String str) {
        if (getGameState() != 15 && getGameState() != 14) {
            if (getGameState() == 12 || getGameState() == 10 || getGameState() == 11) {
                setGameState((short) 20);
            } else if (getGameState() != 23 && getGameState() != 24) {
                handleIllegalTrigger(this.gameState, "RemoteNoOneAnswered");
            }
        }
    }

    @Override
    public void restartRound() {
        if (getViewModel().joinedInBetween) {
            setGameState((short) 23);
        } else {
            setGameState((short) 1);
        }
    }

    @Override
    public void handleMoreRequested(String userId) {
        getFamilyGame().restartGame(userId);
        setGameState((short) 4);
    }

    /**
     * Casts the shared game session; a session that is not an EvviRoGame throws
     * ClassCastException.
     */
    public EvviRoGame getFamilyGame() {
        return (EvviRoGame) this.gameSession;
    }

    /**
     * Time left of the current turn, lowered once per QuestionScoreTimer tick; 0 when the game is
     * finished or has no turn.
     */
    public int getTimeLeft() {
        if (getFamilyGame().finished || getFamilyGame().currentGame == null) {
            return 0;
        }
        return getFamilyGame().currentGame.timeLeft;
    }

    @Override
    public void keywordSpoken(String word, boolean finalPartialResult) {
        boolean matchesOpenAnswer = true;
        if (getGameState() == 4) {
            getViewModel().getMoreLabel();
            if ("more".equalsIgnoreCase(word)) {
                setGameState((short) 2);
            }
        } else if (getGameState() == 1) {
            getViewModel().getStartLabel();
            if ("start".equalsIgnoreCase(word)) {
                setGameState((short) 2);
            }
        } else if (getGameState() == 12) {
            EvviRoGame familyGame = getFamilyGame();
            // findAnswerByKeyword skips answers already marked answered, so repeating an answer
            // that is already taken sends nothing.
            if (familyGame.finished || familyGame.currentGame == null || familyGame.currentGame.findAnswerByKeyword(word) == null) {
                matchesOpenAnswer = false;
            }
            if (matchesOpenAnswer) {
                long currentQuizId = getFamilyGame().getCurrentQuizId();
                String findAnswerByKeyword = (getFamilyGame().finished || getFamilyGame().currentGame == null) ? null : getFamilyGame().currentGame.findAnswerByKeyword(word);
                if (!TextUtils.isEmpty(findAnswerByKeyword)) {
                    HashMap hashMap = new HashMap();
                    hashMap.put("COMMAND", "COMMAND_ANSWERED_CORRECTLY_TO_MODERATOR");
                    hashMap.put("ANSWERED_KEY", findAnswerByKeyword);
                    // The quiz id lets the moderator drop an answer that arrives after the quiz
                    // has changed.
                    hashMap.put("QUIZ_ID", currentQuizId);
                    sendCommand(hashMap, null);
                }
            }
        }
    }

    @Override
    public void onBecomingModerator() {
        int i = this.gameState;
        if (i != 2) {
            if (i == 16 || i == 21) {
                sendGetReadyMessage(getFamilyGame().startNextTurn() + "");
                String str = "Sent GET_READY from state " + getStateName(this.gameState);
                return;
            }
            proceedToNextRoundAfterDelay(1.5d);
            return;
        }
        setGameState((short) 3);
    }

    @Override
    public void onQuestionTimerTick(int progress) {
    }

    @Override
    public void onQuestionExpired() {
        if (isModerator() && this.gameState == 12) {
            HashMap hashMap = new HashMap();
            hashMap.put("COMMAND", "COMMAND_NOT_ALL_ANSWERS_SPOKEN");
            sendCommand(hashMap, null);
        }
    }

    @Override
    public void onResumeGame() {
        if (getGameState() == 1) {
            BaseGame viewModel = getViewModel();
            getViewModel().getStartLabel();
            viewModel.startSpeechForWord("start");
        } else if (getGameState() == 4) {
            BaseGame viewModel2 = getViewModel();
            getViewModel().getMoreLabel();
            viewModel2.startSpeechForWord("more");
        } else if (getGameState() == 12) {
            getViewModel().startSpeech(getFamilyGame().getCorrectAnswerKeywords());
        }
    }

    @Override
    public void proceedToNextRoundAfterDelay(double d) {
        MainThreadExecutor mainThreadExecutor = ThreadManager.getInstance().mainExecutor;
        mainThreadExecutor.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isPaused()) {
                    return;
                }
                Logger.log(4, "FFGameViewModel", "[TriviaGameViewModel][proceedToNextRoundAfterDelay] - " + getStateName(getGameState()));
                switch (getGameState()) {
                    case 10:
                        setGameState((short) 11);
                        return;
                    case 11:
                        setGameState((short) 12);
                        return;
                    case 14:
                        setGameState((short) 15);
                        return;
                    case 15:
                        // After a turn that ended in state 14, the last turn leads to round end in
                        // 17; otherwise state 16 waits for the next turn.
                        if (isLastTurn()) {
                            setGameState((short) 17);
                            return;
                        } else {
                            setGameState((short) 16);
                            return;
                        }
                    case 17:
                    case 22:
                        setGameState((short) 18);
                        return;
                    case 18:
                        setGameState((short) 19);
                        return;
                    case 20:
                        // The time-out path mirrors this with 22 for the last turn and 21
                        // otherwise.
                        if (isLastTurn()) {
                            setGameState((short) 22);
                            return;
                        } else {
                            setGameState((short) 21);
                            return;
                        }
                    // States 24, 25 and 26, all set by handleGetReadyMessage, rejoin the normal
                    // flow at state 11.
                    case 24:
                    case 26:
                        setGameState((short) 11);
                        return;
                    case 25:
                        setGameState((short) 11);
                        return;
                    default:
                        return;
                }
            }
        }, (long) (1000.0d * d));
    }

    /**
     * Moderator-side check of a reported answer. It is broadcast only when it belongs to the
     * current quiz, not all players have answered yet and the text is not already taken.
     */
    public void moderatorReceivedAnsweredCorrectlyBy(final String userId, final String answerText, long quizId) {
        if (isModerator()) {
            Logger.log(4, "FFGameViewModel", "[moderatorReceivedAnsweredCorrectlyBy] user:" + userId + "answered:" + answerText + "quizid: " + quizId);
            if (getFamilyGame().getCurrentQuizId() == quizId && !getFamilyGame().allPlayersAnswered() && !getFamilyGame().currentGame.answeredTexts.contains(answerText)) {
                if (getFamilyGame().currentGame != null) {
                    // Marking the answer before the broadcast makes a second report of the same
                    // text fail the check above, so two players giving one answer yield one
                    // broadcast.
                    getFamilyGame().currentGame.markAnswered(answerText);
                }
                HashMap hashMap = new HashMap();
                hashMap.put("COMMAND", "COMMAND_ANSWERED_CORRECTLY");
                hashMap.put("ANSWERED_KEY", answerText);
                hashMap.put("ANSWERED_USER_ID", userId);
                sendCommand(hashMap, null);
            }
        }
    }

    /**
     * Records a confirmed answer on this client. It updates the current user's turn fields when
     * that user gave it, highlights the answer, adds its score to the answering player's total,
     * and moves to state 14 after one second once all players have answered. Players in states 23
     * and 24 ignore it.
     */
    public void answeredByAllPlayers(final String userId, final String answerText) {
        MainThreadExecutor mainThreadExecutor;
        if (getGameState() != 23 && getGameState() != 24) {
            EvviRoAnswer foundAnswer = null;
            EvviRoGame lookupGame = getFamilyGame();
            // The answer object is found by exact text so the highlight below can locate its
            // position by identity.
            if (!lookupGame.finished && lookupGame.currentGame != null) {
                for (EvviRoAnswer candidate : lookupGame.currentGame.quiz.getAnswers()) {
                    if (candidate.getAnswerText().equals(answerText)) {
                        foundAnswer = candidate;
                        break;
                    }
                }
            }
            final EvviRoAnswer answerWithText = foundAnswer;
            if (AppUtils.getCurrentUserIdString().equalsIgnoreCase(userId)) {
                EvviRoGame scoringGame = getFamilyGame();
                this.roundScore += (!scoringGame.finished && scoringGame.currentGame != null) ? scoringGame.currentGame.getAnswerScore(answerText) : 0;
                this.answeredCorrectCount++;
                // Time taken is max time per question minus time left, e.g. a max of 30 with 18
                // left records 12 for this answer text.
                int maxTimePerQuestion2 = getFamilyGame().getMaxTimePerQuestion2() - getTimeLeft();
                this.answerTimes.put(answerText, Integer.valueOf(maxTimePerQuestion2));
            }
            // This check runs for every recorded answer, whoever gave it.
            if (this.answeredCorrectCount == 1) {
                this.firstAnswerRounds++;
            }
            // The highlight is posted to the main thread and skipped if the game is paused when it
            // runs.
            ThreadManager.getInstance().mainExecutor.handler.post(new Runnable() {
                @Override
                public void run() {
                    if (isPaused()) {
                        return;
                    }
                    int i;
                    EvviRoAnswer evviRoAnswer = answerWithText;
                    EvviRoGame highlightGame = getFamilyGame();
                    if (!highlightGame.finished && highlightGame.currentGame != null) {
                        EvviRoQuiz evviRoQuiz = highlightGame.currentGame.quiz;
                        // position of the answer in the quiz; the last position when it is not there
                        i = -1;
                        if (evviRoQuiz != null) {
                            Iterator<EvviRoAnswer> it = evviRoQuiz.getAnswers().iterator();
                            while (it.hasNext()) {
                                EvviRoAnswer next = it.next();
                                i++;
                                if (evviRoAnswer == next) {
                                    break;
                                }
                            }
                        }
                    } else {
                        // With no open turn, position 0 is highlighted.
                        i = 0;
                    }
                    ((TriviaAnswerHighlighter) view).highlightAnswer(i, userId);
                }
            });
            final EvviRoGame familyGame = getFamilyGame();
            EvviRoTurn evviRoTurn = familyGame.currentGame;
            if (evviRoTurn != null) {
                evviRoTurn.markAnswered(answerText);
                // A player's first score starts at 0, so the addition below never unboxes null.
                if (familyGame.playerScores.get(userId) == null) {
                    familyGame.playerScores.put(userId, 0L);
                }
                // When isRoundComplete is true, the answer score is multiplied by the configured
                // special-scoring multiplier, e.g. a score of 20 with multiplier 2 adds 40.
                if (familyGame.isRoundComplete()) {
                    familyGame.playerScores.put(userId, Long.valueOf(familyGame.playerScores.get(userId).longValue() + (familyGame.currentGame.getAnswerScore(answerText) * AppParamModel.getInstance().getScoreMultiplierForSpecialScoringQuestionsEvviRo())));
                } else {
                    familyGame.playerScores.put(userId, Long.valueOf(familyGame.playerScores.get(userId).longValue() + familyGame.currentGame.getAnswerScore(answerText)));
                }
                HashMap hashMap = new HashMap();
                hashMap.put("userId", userId);
                hashMap.put("score", familyGame.currentGame.getAnswerScore(answerText) + "");
                familyGame.currentGame.recordScoreEvent(hashMap);
            }
            // The change to state 14 is delayed one second, so the highlight posted earlier on the
            // same main-thread handler runs first.
            if (getFamilyGame().allPlayersAnswered()) {
                mainThreadExecutor = ThreadManager.getInstance().mainExecutor;
                mainThreadExecutor.handler.postDelayed(new Runnable() {
                    public void run() {
                        setGameState((short) 14);
                    }
                }, 1000L);
            }
        }
    }

}
