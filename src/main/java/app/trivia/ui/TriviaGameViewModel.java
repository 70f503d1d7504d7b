/*
 * Runs one trivia game on this device as a numbered state machine over the shared game session,
 * which getViewModel casts to TriviaGame. notifyGameStateChanged starts speech, timers, overlays
 * and analytics for the state just entered, and proceedToNextRoundAfterDelay moves the state on
 * after a pause. Incoming commands reach the handle* methods, which change state. Outgoing
 * commands are maps keyed by "COMMAND" passed to sendCommand. The moderator judges correct
 * answers, applies the special-question multiplier and issues GET_READY for each turn, while other
 * players report spoken answers and readiness. initViewModel must run in every constructor,
 * because every accessor reads the session it binds.
 */
package app.trivia.ui;

import android.view.View;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.game.model.BaseGameContent;
import com.draviria.joyride.game.model.TriviaGameMessage;
import com.draviria.joyride.game.trivia.ITriviaGameDelegate;
import com.draviria.joyride.launchpad.LaunchPadActivity;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.models.SessionStateModel;
import com.draviria.joyride.models.assets.AssetDataModel;
import com.draviria.joyride.speech.IVoiceRecognitionDelegate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.alerts.UserHelper;
import app.concurrent.ThreadManager;
import app.device.AppEnvironment;
import app.domain.GameType;
import app.download.AssetInfo;
import app.adjust.request.ParamsNotification;
import app.game.base.Augmentor;
import app.game.base.BaseGame;
import app.game.base.ContentSurfacingManager;
import app.game.base.GameManager;
import app.trivia.ui.cell.TriviaFragment;
import app.overlay.asset.AssetBase;
import app.overlay.asset.ContextAsset;
import app.pixel.PixelFilterManager;
import app.quest.UserManager;
import app.rating.RatingPopupManager;
import app.support.AppUtils;
import app.support.ElapsedTimeClock;
import app.support.Logger;
import app.support.PreferenceStore;
import app.util.Utils;
import app.chat.viewmodel.GameBaseModel;

/**
 * Serves as both the voice-recognition delegate and the trivia game delegate of the current
 * session, since initViewModel registers this instance in both roles; spoken keywords and timer
 * events therefore arrive here.
 */
public class TriviaGameViewModel extends GameBaseModel implements
        IVoiceRecognitionDelegate, ITriviaGameDelegate {

    /**
     * Fragment used to reload views after the video preview starts, to answer isEveryOnePaused and
     * to show the question time bar.
     */
    public TriviaFragment view;
    /**
     * Set from the argument of endGame2; handleModeratorPaused and every delayed step check it so
     * that no transition happens once it is true.
     */
    public boolean gameEnded;
    /**
     * Starts empty rather than null, so the equalsIgnoreCase comparison in sendTurnEndAnalytics
     * cannot throw before anyone has scored; handleUserScored sets it to the scorer, and state 14
     * sets it to the current user.
     */
    public String lastUserId = "";
    /**
     * Counts this user's scoring answers in the current round; the round-end states report it in
     * sendRoundEndAnalytics and only then reset it to zero.
     */
    public int questionCount = 0;

    /**
     * Builds a TriviaMessageHandler for the given game type and assigns it before setupMessaging
     * runs, so the setup call sees the new client; binding to the session comes last.
     */
    public TriviaGameViewModel(LaunchPadActivity activity, TriviaFragment view, GameType gameType) {
        super(activity, view);
        this.messagingClient = new TriviaMessageHandler(this, gameType);
        this.setupMessaging();
        this.initViewModel(view);
    }

    /**
     * Same binding as the other constructor, but no message handler is created or set up here.
     */
    public TriviaGameViewModel(LaunchPadActivity activity, TriviaFragment view) {
        super(activity, view);
        this.initViewModel(view);
    }

    // Reacts to the state that was just set; getStateName lists the state numbers.
    @Override
    public void notifyGameStateChanged() {
        Utils.newBuilderString("onGameStateUpdated : ").append(this.getStateName(this.gameState)).toString();
        switch (this.gameState) {
            case 1: {
                // Listening for "start": an overlay result that is still showing is cleared by
                // submitting null at the current realtime; only when none is showing does speech
                // listen for the start word. In both cases the game start timer runs and the game
                // is unpaused.
                long receivedTs = ElapsedTimeClock.getInstance().getRealtimeMillis();
                if (PixelFilterManager.getInstance().getLatestResult() != null) {
                    PixelFilterManager.getInstance().submitResult(null, receivedTs);
                } else {
                    BaseGame game = this.getViewModel();
                    this.getViewModel().getStartLabel();
                    game.startSpeechForWord("start");
                }
                this.getViewModel().startGameStartTimer();
                this.setPaused(false);
                break;
            }
            // This device heard its start or more word. The moderator goes straight to state 3.
            // Other players tell the moderator, whose moderatorReceivedSelfReadySpeechCaptured
            // moves it to 3, and then wait for GET_READY.
            case 2:
                this.getViewModel().stopSpeech();
                if (this.isModerator()) {
                    this.setGameState((short) 3);
                    this.getViewModel().invalidateReadyToPlayTimer();
                } else {
                    // just send a command and wait for get ready
                    Map<String, Object> command = new HashMap<>();
                    command.put("COMMAND", "COMMAND_SELF_READY_SPEECH_CAPTURED");
                    this.sendCommand(command, null);
                }
                break;
            // Every move into state 3 made by this class is guarded by isModerator. The moderator
            // starts the next turn, sends its id in GET_READY, and then cancels both the
            // ready-to-play timer and the restart timer, so neither fires into the new turn.
            case 3:
                this.getViewModel().stopSpeech();
                this.sendGetReadyMessage("" + this.getViewModel().startNextTurn());
                Logger.log(4, "VBTriviaGameViewModel", "Sent GET_READY from ReadyToPLaySpeechCaptured in state " + this.getStateName(this.gameState));
                this.getViewModel().invalidateReadyToPlayTimer();
                this.getViewModel().restartTimer.cancel();
                break;
            // Listening for "more" after a round, with the restart timer running; keywordSpoken
            // moves on to state 2 when the word is heard.
            case 4: {
                this.getViewModel().startRestartTimer();
                BaseGame game = this.getViewModel();
                this.getViewModel().getMoreLabel();
                game.startSpeechForWord("more");
                break;
            }
            // Entered from states 1 to 4 when GET_READY arrives; listening stops, the ready timer
            // is cancelled and any overlay is cleared.
            case 10: {
                this.getViewModel().stopSpeech();
                this.getViewModel().invalidateReadyToPlayTimer();
                long receivedTs = ElapsedTimeClock.getInstance().getRealtimeMillis();
                PixelFilterManager.getInstance().submitResult(null, receivedTs);
                break;
            }
            case 11:
                // received get ready, hence start question timer and speech
                this.getViewModel().startSpeech(this.getViewModel().getCorrectAnswerKeywords());
                this.getViewModel().startQuestionTimer();
                // isFirstTurn is true only when the turn counter is 1, which marks the analytics
                // event as a new round and resets the round start timestamp.
                this.sendNewTurnAnalytics(this.isFirstTurn());
                break;
            // Correct answer shown: after 2 seconds the delayed step moves to 13; the turn-end
            // event is sent while the state is still 12, so is_user_answered can be "1".
            case 12:
                this.getViewModel().stopSpeech();
                this.proceedToNextRoundAfterDelay(2.0);
                this.sendTurnEndAnalytics();
                break;
            // After 1 more second the delayed step chooses 16 on the last turn or 15 otherwise.
            case 13:
                this.proceedToNextRoundAfterDelay(1.0);
                break;
            // The current user becomes lastUserId before the turn-end event is sent, so that event
            // compares against this user.
            case 14:
                this.getViewModel().stopSpeech();
                this.lastUserId = AppUtils.getCurrentUserIdString();
                this.sendTurnEndAnalytics();
                break;
            // Next card after a correct answer (15) or after no answer (20): only the moderator
            // sends GET_READY here; other devices wait, and handleGetReadyMessage maps 15 to 24
            // and 20 to 25.
            case 15:
            case 20:
                if (this.getViewModel().isModerator()) {
                    this.sendGetReadyMessage("" + this.getViewModel().startNextTurn());
                    Logger.log(4, "VBTriviaGameViewModel", "Sent GET_READY from state " + this.getStateName(this.gameState));
                }
                break;
            // Round over: the game pauses, state 17 follows after 3 seconds, and round analytics
            // are sent before questionCount is zeroed, because the event reads that count.
            case 16:
            case 21:
                this.setPaused(true);
                this.proceedToNextRoundAfterDelay(3.0);
                this.sendRoundEndAnalytics();
                this.questionCount = 0;
                break;
            // Shows the crown when the current user is a top scorer, then moves to 18 after 1
            // second; the delayed step first updates the win streak when the user is among the
            // winners.
            case 17:
                this.awardCrown();
                this.proceedToNextRoundAfterDelay(1.0);
                break;
            // restartRound picks state 22 or 1; the paused flag is then taken from isPaused2.
            case 18:
                this.restartRound();
                this.setPaused(this.isPaused2());
                break;
            // No one answered: the turn and speech stop, the delayed step after 2 seconds chooses
            // 21 on the last turn or 20 otherwise, and the turn-end event reports timedOut.
            case 19:
                this.getViewModel().stopCurrentTurn();
                this.getViewModel().stopSpeech();
                this.proceedToNextRoundAfterDelay(2.0);
                this.sendTurnEndAnalytics();
                break;
            // Joined mid-round: the game unpauses and any overlay is cleared while waiting for
            // GET_READY, which handleGetReadyMessage turns into state 23.
            case 22: {
                this.getViewModel().stopSpeech();
                long receivedTs = ElapsedTimeClock.getInstance().getRealtimeMillis();
                this.setPaused(false);
                PixelFilterManager.getInstance().submitResult(null, receivedTs);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Sends the local score and quiz id to the moderator; the quiz id lets
     * handleAnsweredCorrectlyByUser ignore a claim that arrives after the quiz has changed.
     * keywordSpoken calls this in state 11.
     */
    public void sendCorrectAnswerToModerator() {
        int lastQuizScore = this.getViewModel().getQuestionScore();
        long questionId = this.getViewModel().getCurrentQuizId();
        Map<String, Object> map = Utils.newHashMapTwo("COMMAND", "COMMAND_ANSWERED_CORRECTLY_TO_MODERATOR");
        map.put("LAST_QUESTION_SCORE", lastQuizScore);
        map.put("QUIZ_ID", questionId);
        this.sendCommand(map, null);
    }

    public void startVideoPreview() {
        AppManager.getInstance().getVideoClient().initPreviewAndCreateChannel();
        this.view.reloadViews();
    }

    /**
     * Maps the top scorers' ids to display names, parsing each id as a long, so an id that is not
     * numeric throws NumberFormatException. Returns null when there are no top scorers or when the
     * first one has a score of 0; for example ids ["12","34"] with 0 points each give null.
     */
    public List<String> getPlayerNames() {
        List<String> userIds = this.getViewModel().getTopScorers();
        if (userIds == null || userIds.size() == 0) {
            return null;
        }

        List<String> userNames = new ArrayList<>();
        for (String userIdStr : userIds) {
            userNames.add(UserHelper.getInstance().getOrCreateUser(Long.valueOf(Long.parseLong(userIdStr))).getNameText());
        }

        if (this.getViewModel().getPlayerScore(userIds.get(0)).longValue() == 0L) {
            return null;
        }
        return userNames;
    }

    public int getRoundCount() {
        return this.getViewModel().getSpecialScoringCount();
    }

    /**
     * Null unless there is both a current turn and a quiz on that turn.
     */
    public String getCorrectAnswer() {
        if (this.getViewModel().currentTurn != null && this.getViewModel().currentTurn.quiz != null) {
            return this.getViewModel().currentTurn.quiz.getCorrectAnswer();
        }
        return null;
    }

    public String getQuizName() {
        return this.getViewModel().getQuestionText();
    }

    public BaseGameContent getCurrentQuizContent() {
        return this.getViewModel().getCurrentQuiz();
    }

    public long getQuizId() {
        return this.getViewModel().getCurrentQuizId();
    }

    public int getCurrentTurn() {
        return this.getViewModel().flags;
    }

    public int getCurrentScore() {
        return this.getViewModel().getQuestionScore();
    }

    /**
     * Every accessor here goes through this cast, so the current session must be a TriviaGame or a
     * ClassCastException follows.
     */
    public TriviaGame getViewModel() {
        return (TriviaGame) this.gameSession;
    }

    public int getAllottedTime() {
        return this.getViewModel().getTurnsPerRound();
    }

    public String getLastUserId() {
        return lastUserId;
    }

    /**
     * Always "0" in state 21, a round that ended on an unanswered question; otherwise "1" only
     * when the current user's id is in the top scorer list.
     */
    public String getWinnerFlag() {
        if (this.gameState == 21) {
            return "0";
        }

        List<String> userIds = this.getViewModel().getTopScorers();
        if (userIds != null && userIds.contains(AppUtils.getCurrentUserId())) {
            return "1";
        }
        return "0";
    }

    public boolean isUserAmongWinners() {
        List<String> userIds = this.getViewModel().getTopScorers();
        return userIds != null && userIds.contains(UserManager.getInstance().getUserModel().getUserIdAsString());
    }

    /**
     * Binds to the game GameManager holds as current and registers this instance as both
     * delegates. Both timestamps are cleared so analytics durations start from the first turn, and
     * gameEnded is cleared so delayed steps run.
     */
    public final void initViewModel(TriviaFragment view) {
        this.gameEnded = false;
        this.gameSession = GameManager.getInstance().currentGame;
        BaseGame game = this.gameSession;
        game.voiceRecognitionDelegate = this;
        game.gameDelegate = this;
        this.lastUpdateTime = 0L;
        this.timestamp = 0L;
        this.view = view;
    }

    /**
     * Compares the turn counter with turns per round; for example, with 5 turns per round a
     * counter of 5 gives true, so the delayed steps choose 16 or 21 instead of 15 or 20.
     */
    public boolean isLastTurn() {
        TriviaGame game = this.getViewModel();
        return game.flags >= game.getTurnsPerRound();
    }

    @Override
    public void endGame2(boolean proceedToLastGame) {
        this.gameEnded = proceedToLastGame;

        this.setGameState((short) 26);

        // end game
        this.endGameAndUpdateView(proceedToLastGame, true);
    }

    public boolean isGameEnded() {
        return this.gameEnded;
    }

    public boolean isFirstTurn() {
        return this.getViewModel().flags == 1;
    }

    public int getUserScore(String userId) {
        return this.getViewModel().getPlayerScore(userId).intValue();
    }

    /**
     * Round duration is elapsed seconds since the timestamp set in sendNewTurnAnalytics; for
     * example a timestamp of 100 and a clock reading of 340 give "240". The event is posted on the
     * default EventBus as NOTIFICATION_GAME_END_ROUND.
     */
    public void sendRoundEndAnalytics() {
        long duration = ElapsedTimeClock.getInstance().getElapsedSeconds() - this.timestamp;
        Map<String, String> map = new HashMap<>();
        GameType gameType = GameManager.getInstance().currentGame.gameType;
        map.put("game_id", gameType.getGameIdInStr());
        map.put("game_name", gameType.getGameName());
        map.put("status", "success");
        SessionStateModel model = AppManager.getInstance().getDeepLinkHelper().getSessionState();
        String currentSessionId = model.getSessionId();
        map.put("galtavik_session_id", currentSessionId);
        map.put("user_role", this.gameSession.isModerator() ? "1" : "0");
        map.put("duration", "" + duration);
        map.put("room_count", "" + model.getSessionUsers().size());
        if (AppManager.getInstance().getPresenceClient().isSessionPartOfGlobalChatGroup(currentSessionId)) {
            map.put("IS_IN_PARTY_ROOM", "1");
        } else {
            map.put("IS_IN_PARTY_ROOM", "0");
        }

        map.put("score", "" + this.getViewModel().getPlayerScore(AppUtils.getCurrentUserIdString()));

        map.put("num_ques", "" + questionCount);
        map.put("winner_flag", getWinnerFlag());
        org.greenrobot.eventbus.EventBus.getDefault().post(new ParamsNotification("NOTIFICATION_GAME_END_ROUND", map));
    }

    /**
     * In state 22 no one may answer, and in states 0 to 4 everyone may. Above 4, any user already
     * in joinedUserIds is refused; for example in state 11 with {"7"}, user "7" gets false.
     */
    public boolean canUserAnswer(String userId) {
        if (this.gameState == 22) {
            return false;
        }

        // a user who is already in the set cannot answer again
        if (this.gameState > 4) {
            TriviaGame game = this.getViewModel();
            Set<String> userIds = game.joinedUserIds;
            if (userIds != null && userIds.size() > 0 && game.joinedUserIds.contains(userId)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Turn duration is measured from lastUpdateTime, which sendNewTurnAnalytics sets at each turn
     * start. is_user_answered is "1" only when the last scorer is the current user and the state
     * is 12 or 15. turn_status is timedOut in states 19 and 25.
     */
    public void sendTurnEndAnalytics() {
        long duration = ElapsedTimeClock.getInstance().getElapsedSeconds() - this.lastUpdateTime;
        Map<String, String> map = new HashMap<>();
        GameType gameType = GameManager.getInstance().currentGame.gameType;
        map.put("game_id", gameType.getGameIdInStr());
        map.put("game_name", gameType.getGameName());
        map.put("status", "success");
        SessionStateModel model = AppManager.getInstance().getDeepLinkHelper().getSessionState();
        String currentSessionId = model.getSessionId();
        map.put("galtavik_session_id", currentSessionId);
        map.put("user_role", this.gameSession.isModerator() ? "1" : "0");
        map.put("duration", "" + duration);
        map.put("room_count", "" + model.getSessionUsers().size());
        map.put("question_id", "" + this.getViewModel().getCurrentQuizId());

        map.put("score", "" + this.getViewModel().getQuestionScore());

        if (AppManager.getInstance().getPresenceClient().isSessionPartOfGlobalChatGroup(currentSessionId)) {
            map.put("IS_IN_PARTY_ROOM", "1");
        } else {
            map.put("IS_IN_PARTY_ROOM", "0");
        }

        if (lastUserId.equalsIgnoreCase(AppUtils.getCurrentUserIdString()) && (this.getGameState() == 15 || this.getGameState() == 12)) {
            map.put("is_user_answered", "1");
        } else {
            map.put("is_user_answered", "0");
        }

        if (this.getGameState() == 25 || this.getGameState() == 19) {
            // No one answered
            map.put("turn_status", "timedOut");
        } else {
            map.put("turn_status", "AnsweredCorrectly");
        }

        org.greenrobot.eventbus.EventBus.getDefault().post(new ParamsNotification("NOTIFICATION_GAME_END_TURN", map));
    }

    @Override
    public void onCommandReceived(Map commandInfo) {
        super.onCommandReceived(commandInfo);
    }

    /**
     * A player who joined mid-round waits in 22 for GET_READY instead of going back to listening
     * for the start word in state 1.
     */
    public void restartRound() {
        if (this.getViewModel().joinedInBetween) {
            this.setGameState((short) 22);
        } else {
            this.setGameState((short) 1);
        }
    }

    /**
     * Restarts the game for the requesting user and then listens for "more".
     */
    public void handleMoreRequested(String userId) {
        this.getViewModel().restartGame(userId);
        this.setGameState((short) 4);
    }

    /**
     * Returns early, without pausing, unless the current user is a top scorer. Otherwise it builds
     * a packed overlay asset named "crown0" plus the game type id (for example id 3 gives
     * "crown03"), submits it with the realtime timestamp and pauses the game.
     */
    public void awardCrown() {
        long receivedTs = ElapsedTimeClock.getInstance().getRealtimeMillis();
        List<String> userIds = this.getViewModel().getTopScorers();
        if (userIds == null || !userIds.contains(AppUtils.getCurrentUserId())) {
            return;
        }

        String crownId = "crown0" + this.getViewModel().getGameTypeId();
        List<ContextAsset> quizCategories = new ArrayList<>();
        List<AssetBase> assets = new ArrayList<>();
        AssetDataModel model = new AssetDataModel();
        model.setCentralLandmarkPoint(91);
        model.setImageFileName(crownId);
        model.setFileName(crownId);
        AssetInfo info = new AssetInfo("", "", AssetInfo.AssetPackingType.Packed, GameManager.getInstance().getDisplayedGameType());
        ContextAsset quizCategory = new ContextAsset(info, model);
        quizCategories.add(quizCategory);
        assets.add(quizCategory);
        Augmentor result = new Augmentor(crownId);
        result.categories = quizCategories;
        result.labels = assets;
        result.released = true;
        PixelFilterManager.getInstance().submitResult(result, receivedTs);
        this.setPaused(true);
    }

    /**
     * turnId must hold a long; callers pass "" + startNextTurn(). The message carries the sender
     * id, the turn counter, the turn id and the score map, and receivers apply it in
     * handleGetReadyMessage.
     */
    public void sendGetReadyMessage(String turnId) {
        TriviaGameMessage message = new TriviaGameMessage(UserManager.getInstance().getUserModel().getUserIdAsString(),
                this.getViewModel().flags, Long.parseLong(turnId), this.getViewModel().playerScores);
        Map<String, Object> command = new HashMap<>();
        command.put("COMMAND", "COMMAND_GET_READY");
        command.put("GAME_MESSAGE", message);
        this.sendCommand(command, null);
    }

    @Override
    public boolean isEveryOnePaused() {
        return this.view.isEveryOnePaused();
    }

    @Override
    public boolean isModerator() {
        return this.getViewModel().isModerator();
    }

    @Override
    public void keywordSpoken(String word, boolean isFinal) {
        Logger.log(4, "VBTriviaGameViewModel", "[keywordSpoken] called with word: " + word);
        super.keywordSpoken(word, isFinal);
        if (this.getGameState() == 1) {
            this.getViewModel().getStartLabel();
            if ("start".equalsIgnoreCase(word)) {
                this.setGameState((short) 2);
            }
        } else if (this.getGameState() == 4) {
            this.getViewModel().getMoreLabel();
            if ("more".equalsIgnoreCase(word)) {
                this.setGameState((short) 2);
            }
        } else if (this.getGameState() == 11) {
            TriviaTurn turn = this.getViewModel().currentTurn;
            boolean userCorrect = false;
            if (turn != null) {
                for (String s : turn.quiz.getCorrectAnswerKeywords()) {
                    if (s.equalsIgnoreCase(word)) {
                        userCorrect = true;
                        break;
                    }
                }
            }

            if (userCorrect) {
                this.sendCorrectAnswerToModerator();
            }
        }
    }

    /**
     * Runs when another player has heard their ready word; only a moderator that is still in state
     * 1 or 4 moves to 3, so a repeat command arriving in state 3 changes nothing.
     */
    public void moderatorReceivedSelfReadySpeechCaptured() {
        if (this.isModerator() && (this.getGameState() == 1 || this.getGameState() == 4)) {
            if (this.getGameState() != 3) {
                this.setGameState((short) 3);
            }
        }
    }

    @Override
    public void onBecomingModerator() {
        short gameState = this.getGameState();
        if (gameState != 2) {
            if (gameState != 15 && gameState != 20) {
                this.proceedToNextRoundAfterDelay(1.5);
                return;
            }
            this.sendGetReadyMessage("" + ((TriviaGame) this.gameSession).startNextTurn());
            String message = "Sent GET_READY from state " + this.getStateName(this.gameState);
            return;
        }
        this.setGameState((short) 3);
    }

    @Override
    public void onPauseGame() {
        this.getViewModel().stopSpeech();
    }

    @Override
    public void onQuestionExpired() {
        this.onQuestionTimerTick(0);
        if (this.isModerator()) {
            Map<String, Object> command = new HashMap<>();
            command.put("COMMAND", "COMMAND_NO_ONE_ANSWERED");
            this.sendCommand(command, null);
        }
    }

    @Override
    public void onQuestionTimerTick(int progress) {
        this.view.getGameMessageHandler().timeBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onReadyToPlayTimerExpired() {
        if (this.isModerator()) {
            if (this.getGameState() != 1 &&
                    this.getGameState() != 4 &&
                    this.getGameState() != 2 &&
                    this.getGameState() != 3) {
                this.handleIllegalTrigger(this.gameState, "ModeratorReadyToPlayTimerTimeout");
            }
            this.setGameState((short) 3);
        }
    }

    @Override
    public void onResumeGame() {
        if (this.getGameState() == 1) {
            BaseGame game = this.getViewModel();
            this.getViewModel().getStartLabel();
            game.startSpeechForWord("start");
        } else if (this.getGameState() == 4) {
            BaseGame game = this.getViewModel();
            this.getViewModel().getMoreLabel();
            game.startSpeechForWord("more");
        } else if (this.getGameState() == 11) {
            this.getViewModel().startSpeech(this.getViewModel().getCorrectAnswerKeywords());
        }
    }

    /**
     * The round timestamp is reset on the first turn, or when the previous state was 22 or 23, so
     * a player who joined mid-round measures from their own first turn. lastUpdateTime is reset on
     * every turn.
     */
    public void sendNewTurnAnalytics(boolean isStart) {

        if (isStart || this.previousGameState == 23 || this.previousGameState == 22) {
            this.timestamp = ElapsedTimeClock.getInstance().getElapsedSeconds();
        }
        this.lastUpdateTime = ElapsedTimeClock.getInstance().getElapsedSeconds();

        Map<String, String> map = new HashMap<>();
        GameType gameType = GameManager.getInstance().currentGame.gameType;
        map.put("game_id", gameType.getGameIdInStr());
        map.put("game_name", gameType.getGameName());
        map.put("status", "success");
        SessionStateModel model = AppManager.getInstance().getDeepLinkHelper().getSessionState();
        String currentSessionId = model.getSessionId();
        map.put("galtavik_session_id", currentSessionId);
        if (isStart) {
            map.put("mode", "new_round");
        } else {
            map.put("mode", "next_turn");
        }

        // clip_duration is added only for AudioTrivia; getClipDuration returns 0 in this class.
        if (GameManager.getInstance().currentGame.gameType == GameType.AudioTrivia) {
            map.put("clip_duration", "" + this.getClipDuration());
        }

        if (AppManager.getInstance().getPresenceClient().isSessionPartOfGlobalChatGroup(currentSessionId)) {
            map.put("IS_IN_PARTY_ROOM", "1");
        } else {
            map.put("IS_IN_PARTY_ROOM", "0");
        }

        map.put("user_role", this.gameSession.isModerator() ? "1" : "0");

        map.put("room_count", new StringBuilder().append("").append(model.getSessionUsers().size()).toString());

        map.put("alloted_time", String.valueOf(this.getAllottedTime()));

        org.greenrobot.eventbus.EventBus.getDefault().post(new ParamsNotification("NOTIFICATION_NEW_TURN", map));
    }

    /**
     * Accepted only while a question is live (11); a player who joined in between may see the
     * command for a quiz it never had.
     */
    public void handleRemoteNoOneAnswered(String userId) {
        if (this.getGameState() == 11) {
            // received no one answered command for this quiz
            this.setGameState((short) 19);
        } else if (this.getGameState() == 22 ||
                this.getGameState() == 23) {
            // ignore, this is for a quiz the user joined in between
        } else {
            // illegal trigger
            this.handleIllegalTrigger(this.gameState, "RemoteNoOneAnswered");
        }
    }

    @Override
    public void onSelfVideoChatWillConnect(Map eventInfo, Object extraInfo, boolean start) {
        super.onSelfVideoChatWillConnect(eventInfo, extraInfo, start);
    }

    @Override
    public void updateViewState(String userId) {
        this.getViewModel().onPlayerSelected(userId);
        super.updateViewState(userId);
    }

    @Override
    public void setGameState(short state) {
        Utils.newBuilderString("setGameState : ").append(this.getStateName(state)).toString();
        Logger.log(4, "VBTriviaGameViewModel",
                "[BaseGameModel][State]" + this.getStateName(this.gameState)
                        + " --> " + this.getStateName(state) + "" +
                        (this.isModerator() ? ", Moderator" : ""));
        super.setGameState(state);
    }

    /**
     * A non-moderator receiving the first turn's message sends the content ids stored under
     * "trivia_seen_content", or an empty list, so the moderator's surfaceContent can record them.
     * The message is applied before the state changes. States 1 to 4 go to 10, states 12, 13 and
     * 15 go to 24, states 19, 20 and 25 go to 25, and 22 goes to 23. A delayed step that runs in
     * 23, 24 or 25 moves to 11.
     */
    public void handleGetReadyMessage(TriviaGameMessage message, String sender) {
        Utils.newBuilderString("messageReceivedGetReadyWithTriviaGameMessage : ").append(this.getStateName(this.gameState)).toString();
        if (!this.isModerator() && message.getTurnCount() == 1) {
            Set<String> contentIdsSeen = PreferenceStore.getStringSet("trivia_seen_content", (Set) null);
            if (contentIdsSeen == null) {
                contentIdsSeen = new HashSet<>();
            }

            // send the event containing content ids seen
            Map<String, Object> seenCommand = Utils.newHashMapTwo("COMMAND", "COMMAND_CONTENT_SEEN");
            seenCommand.put("CONTENT_IDS_SEEN_ALREADY", new ArrayList<String>(contentIdsSeen));
            sendCommand(seenCommand, null);
        }

        Logger.log(4, "VBTriviaGameViewModel", "[messageReceivedGetReadyWithTriviaGameMessage]" + message.toString() + "user: " + sender);
        this.getViewModel().applyGameMessage(message, sender);
        switch (this.gameState) {
            case 1:
            case 2:
            case 3:
            case 4:
                this.setGameState((short) 10);
                break;
            case 12:
            case 13:
            case 15:
                this.setGameState((short) 24);
                break;
            case 19:
            case 20:
            case 25:
                this.setGameState((short) 25);
                break;
            case 22:
                this.setGameState((short) 23);
                break;
            case 23:
                // duplicate message, ignore
                break;
            default:
                this.handleIllegalTrigger(this.gameState, "GetReadyReceived");
        }
    }

    /**
     * Nothing happens after the game ends, or when this device is already moderator. Otherwise the
     * named moderator is adopted; if that is this device and its state differs, it takes the
     * sender's state, for example 12 becomes 15, which sends GET_READY.
     */
    public void handleModeratorPaused(String moderatorId, short moderatedState) {
        if (this.gameEnded) {
            return;
        }
        Logger.log(4, "VBTriviaGameViewModel", "TriviaPause: ViewModel: receivedModeratorPausedFromSender - recieved moderator paused with new moderator" + moderatorId + "and state " + this.getStateName(moderatedState));
        if (this.isModerator()) {
            Logger.log(4, "VBTriviaGameViewModel", "TriviaPause: ViewModel: receivedModeratorPausedFromSender - I am moderator so do nothing");
            return;
        }

        this.getViewModel().setModerator(moderatorId, null);

        // in case I am the moderator, change state to the moderated state.
        if (this.isModerator() && this.gameState != moderatedState) {
            Logger.log(4, "VBTriviaGameViewModel", "TriviaPause: ViewModel: receivedModeratorPausedFromSender - I am moderator, changing state from" + this.getStateName(this.gameState) + "to " + this.getStateName(moderatedState));
            this.setGameState(moderatedState);
        }
    }

    /**
     * Ignored for a player who joined in between. Otherwise lastUserId becomes the scorer, and
     * points are added to that player's total, which starts at 0 when missing; for example 30 plus
     * 10 gives 40. The turn is passed the score, and the state becomes 12.
     */
    public void handleUserScored(String userId, Long score) {
        if (this.getGameState() == 22 ||
                this.getGameState() == 23) {
            return;
        }
        this.lastUserId = userId;

        if (AppUtils.getCurrentUserIdString().equalsIgnoreCase(userId)) {
            this.questionCount++;
        }

        TriviaGame game = this.getViewModel();
        int points = score.intValue();
        if (game.playerScores == null) {
            game.playerScores = new HashMap<>();
        }
        if (game.playerScores.get(userId) == null) {
            game.playerScores.put(userId, 0L);
        }
        long total = game.playerScores.get(userId).longValue() + points;
        game.playerScores.put(userId, total);
        Map<String, String> scoreInfo = new HashMap<>();
        scoreInfo.put("userId", userId);
        scoreInfo.put("score", "" + points);
        TriviaTurn turn = game.currentTurn;
        if (turn != null) {
            turn.handleData(scoreInfo);
        }
        this.setGameState((short) 12);
    }

    /**
     * Only the moderator acts, and only for the current quiz id while the turn is unlocked.
     * Cancelling the turn timer and locking the answer means a later claim for the same quiz is
     * dropped. With no current turn, nothing is locked.
     */
    public void handleAnsweredCorrectlyByUser(String userId, Long score, Long quizId) {
        if (this.isModerator()) {
            // moderator received this message.
            Logger.log(4, "VBTriviaGameViewModel", "[moderatorReceivedAnsweredCorrectlyBy] user:" + userId
                    + "score:" + score + "quizid: " + quizId);
            if (this.getViewModel().getCurrentQuizId() == quizId.longValue() &&
                    (this.getViewModel().currentTurn == null || !this.getViewModel().currentTurn.answerLocked)) {
                TriviaGame game = this.getViewModel();
                score.intValue();
                TriviaTurn turn = game.currentTurn;
                if (turn != null) {
                    turn.cancelTimer();
                    game.currentTurn.answerLocked = true;
                }
                // For example, with 10 turns per round and 2 special questions, turns 9 and 10
                // pass the check (9 > 8); a score of 100 with a multiplier of 2 is sent as 200.
                long questionScore = score.longValue();
                if ((this.getViewModel().flags) > (this.getViewModel().getTurnsPerRound() - this.getViewModel().getSpecialScoringCount())) { // if the question is a special scoring question
                    questionScore *= AppParamModel.getInstance().getScoreMultiplierForSpecialScoringQuestions();
                }

                Map<String, Object> sendInfo = Utils.newHashMapTwo("COMMAND", "COMMAND_ANSWERED_CORRECTLY");
                sendInfo.put("LAST_QUESTION_SCORE", questionScore);
                sendInfo.put("ANSWERED_USER_ID", userId);
                this.sendCommand(sendInfo, null);
            }
        }
    }

    /**
     * In non-production builds this throws, naming the trigger and the state. In production builds
     * it returns without effect, so the caller carries on.
     */
    public void handleIllegalTrigger(int state, String trigger) {
        String stateName = this.getStateName(state);

        // raise error in non production builds
        if (AppEnvironment.instance.isNonProduction()) {
            throw new RuntimeException("TriviaIllegalStateException: received unexpected trigger " + trigger + " in state " + stateName);
        }

        String message = "TriviaIllegalStateException: received unexpected trigger " + trigger + " in state " + stateName;
    }

    public void proceedToNextRoundAfterDelay(double timeToWait) {
        // Posts to the main handler after timeToWait seconds, so 1.5 becomes 1500 ms. The state is
        // read when the step runs, not when it is posted, so a state change made in between
        // decides what happens. If gameEnded is set by then, nothing is done.
        ThreadManager.getInstance().mainExecutor.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (TriviaGameViewModel.this.gameEnded) {
                    return;
                }

                Logger.log(4, "VBTriviaGameViewModel", "[TriviaGameViewModel][proceedToNextRoundAfterDelay] - " + TriviaGameViewModel.this.getStateName(TriviaGameViewModel.this.getGameState()));
                switch (TriviaGameViewModel.this.getGameState()) {
                    case 10:
                        TriviaGameViewModel.this.setGameState((short) 11);
                        break;
                    case 12:
                        TriviaGameViewModel.this.setGameState((short) 13);
                        break;
                    case 13:
                        if (TriviaGameViewModel.this.isLastTurn()) {
                            TriviaGameViewModel.this.setGameState((short) 16);
                        } else {
                            TriviaGameViewModel.this.setGameState((short) 15);
                        }
                        break;
                    case 16:
                    case 21:
                        TriviaGameViewModel.this.setGameState((short) 17);
                        break;
                    case 17:
                        // The win streak is updated before the restart state is entered.
                        if (TriviaGameViewModel.this.isUserAmongWinners()) {
                            RatingPopupManager.getInstance().updateContinuousGameWinCount();
                        }
                        TriviaGameViewModel.this.setGameState((short) 18);
                        break;
                    case 19:
                        if (TriviaGameViewModel.this.isLastTurn()) {
                            TriviaGameViewModel.this.setGameState((short) 21);
                        } else {
                            TriviaGameViewModel.this.setGameState((short) 20);
                        }
                        break;
                    case 23:
                    case 25:
                        TriviaGameViewModel.this.setGameState((short) 11);
                        break;
                    case 24:
                        TriviaGameViewModel.this.setGameState((short) 11);
                        break;
                    default:
                        break;
                }
            }
        }, (long) (timeToWait * 1000L));
    }

    /**
     * Only the moderator records seen content, and it must have a quiz picker or this throws. A
     * null set is ignored.
     */
    public void surfaceContent(String userId, Set<String> contentIds) {
        if (!this.isModerator()) {
            return;
        }

        ContentSurfacingManager manager = this.getViewModel().quizPicker;
        if (manager == null) {
            throw new RuntimeException("ContentSurfacingManagerException - Moderator has no content surfacing manager");
        }

        if (contentIds != null) {
            manager.recordSeenContent(contentIds, userId);
        }
    }

    /**
     * Returns 0 here; it is read only for AudioTrivia analytics and, as a public method, may be
     * overridden.
     */
    public int getClipDuration() {
        return 0;
    }

    /**
     * Maps state numbers to names for logs and messages; any number without a case, such as 5 to 9
     * or 26, gives "InvalidState".
     */
    public String getStateName(int state) {
        String stateString = "InvalidState";
        switch (state) {
            case 0:
                stateString = "TriviaGameStateNone";
                break;
            case 1:
                stateString = "TriviaGameStateListeningToGameStart";
                break;
            case 2:
                stateString = "TriviaGameStateReadyToPlaySpeechCaptured";
                break;
            case 3:
                stateString = "TriviaGameStateReadyToPlaySpeechCapturedFromAnyOne";
                break;
            case 4:
                stateString = "TriviaGameStateListeningToGameRestart";
                break;
            case 10:
                stateString = "TriviaGameStateReadyToPlay";
                break;
            case 11:
                stateString = "TriviaGameStateNextQuizCardGetReady";
                break;
            case 12:
                stateString = "TriviaGameStateAnsweredCorrectly";
                break;
            case 13:
                stateString = "TriviaGameStateAnsweredCorrectlyAnimationCompletion";
                break;
            case 14:
                stateString = "TriviaGameStateAnsweredIncorrectly";
                break;
            case 15:
                stateString = "TriviaGameStateAnsweredCorrectlyNextQuizCard";
                break;
            case 16:
                stateString = "TriviaGameStateAnsweredCorrectlyEndOfRound";
                break;
            case 17:
                stateString = "TriviaGameStateShowWinner";
                break;
            case 18:
                stateString = "TriviaGameStateRestartNewRound";
                break;
            case 19:
                stateString = "TriviaGameStateNoOneAnswered";
                break;
            case 20:
                stateString = "TriviaGameStateNoOneAnsweredNextQuizCard";
                break;
            case 21:
                stateString = "TriviaGameStateNoOneAnsweredEndOfRound";
                break;
            case 22:
                stateString = "TriviaGameStateJoinedInBetween";
                break;
            case 23:
                stateString = "TriviaGameStateJoinedInBetweenGetReady";
                break;
            case 24:
                stateString = "TriviaGameStateAnsweredCorrectlyNextQuizCardTransition";
                break;
            case 25:
                stateString = "TriviaGameStateNoOneAnsweredNextQuizCardTransition";
                break;
        }

        return stateString;
    }

    /**
     * Speech errors, recovery and transcript updates are ignored in this class; only keywordSpoken
     * acts on recognition results.
     */
    @Override
    public void errorInSpeechRecognition(String errorMessage) {
    }

    @Override
    public boolean shouldRestartImmediate() {
        return true;
    }

    @Override
    public void speechRecognitionErrorRecovered() {
    }

    @Override
    public void updateTextView(String words, boolean isFinal) {

    }
}
