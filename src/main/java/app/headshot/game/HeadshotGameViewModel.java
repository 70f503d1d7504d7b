/*
 * Runs the Headshot game on one device as a state machine. Numeric game states (named in
 * stateName) come in through setGameState or peer messages, and notifyGameStateChanged carries out
 * what each state needs. Speech results arrive in keywordSpoken and go out as commands through
 * sendCommand. Incoming commands arrive through the messaging-client callbacks and move the state
 * on. Sending GET_READY, ending rounds and restarting the game sit behind isModerator checks, and
 * every delayed task checks the moderator flag and the state again when it fires. Analytics events
 * for turns, rounds and games go out on the EventBus, timed from the timestamp fields
 * lastUpdateTime, timestamp and turnStartTime.
 */
package app.headshot.game;

import android.util.Log;
import android.media.AudioManager;
import android.media.SoundPool;
import android.text.TextUtils;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.R;
import com.draviria.joyride.filter.Filter;
import com.draviria.joyride.game.headshot.HeadshotGameMessagingClientProtocol;
import com.draviria.joyride.game.headshot.IHeadshotGameDelegate;
import com.draviria.joyride.game.model.HeadshotGameMessage;
import com.draviria.joyride.launchpad.LaunchPadActivity;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.models.SessionStateModel;
import com.draviria.joyride.speech.IVoiceRecognitionDelegate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.battle.analytics.JoyrideUtils;
import app.callback.ResultCallback;
import app.chat.viewmodel.GameBaseModel;
import app.adjust.request.ParamsNotification;
import app.concurrent.ThreadManager;
import app.domain.GameType;
import app.game.base.GameManager;
import app.headshot.game.view.HeadshotFragment;
import app.pixel.PixelFilterManager;
import app.quest.UserManager;
import app.support.AppUtils;
import app.support.ElapsedTimeClock;
import app.support.Logger;

public class HeadshotGameViewModel extends GameBaseModel implements HeadshotGameMessagingClientProtocol, IVoiceRecognitionDelegate, IHeadshotGameDelegate {
    public static final Integer NO_SOUND_ID = 0;
    /**
     * Key that playCorrectWordSound looks up in soundIds; a sound plays only if an entry exists
     * under this key.
     */
    public static final Integer CORRECT_WORD_SOUND_ID = 1;

    /**
     * The current GameManager session cast to HeadshotGame; guesser, words, scores, timers and the
     * turn counter in flags are all read and written through it.
     */
    public HeadshotGame gameModel;

    public HeadshotFragment view4;

    public int correctWordSoundId;

    public int tabooWordSoundId;

    public SoundPool soundPool;

    /**
     * Elapsed seconds recorded on entering state 10; trackGameFinish measures the game's duration
     * from this value.
     */
    public long turnStartTime = 0L;

    /**
     * Created empty here; playCorrectWordSound plays the sample id stored under
     * CORRECT_WORD_SOUND_ID.
     */
    public Map<Integer, Integer> soundIds;

    public HeadshotGameViewModel(LaunchPadActivity activity, HeadshotFragment aView) {
        super(activity, aView);
        // The handler is built around this object and must be assigned before setupMessaging is
        // called.
        this.messagingClient = new HeadshotMessageHandler(this);
        setupMessaging();

        view4 = aView;
        gameSession = GameManager.getInstance().currentGame;
        // The cast throws ClassCastException if the current game is not a HeadshotGame.
        gameModel = (HeadshotGame) HeadshotGameViewModel.this.gameSession;
        soundIds = new HashMap<>();
        // loadSound creates soundPool, so it must run before the two load calls below, which would
        // otherwise dereference a null pool.
        loadSound();
        tabooWordSoundId = soundPool.load(launchPadActivity.getBaseContext(), R.raw.taboowordspoken, 1);
        correctWordSoundId = soundPool.load(launchPadActivity.getBaseContext(), R.raw.correctwordsound, 1);
    }

    /**
     * Plays nothing until the app has started and soundIds holds an entry for key 1; when it
     * plays, it uses full left and right volume, priority 5, no loop and normal rate.
     */
    public void playCorrectWordSound() {
        int id = CORRECT_WORD_SOUND_ID;
        if (AppUtils.isAppStarted() && soundIds.containsKey(id)) {
            this.soundPool.play(soundIds.get(id).intValue(), 1.0F, 1.0F, 5, 0, 1.0F);
        }
    }

    /**
     * Creates the pool only once, with at most 2 streams playing together on the music stream; the
     * load listener is attached only when the pool is created, so later calls keep the existing
     * one.
     */
    private void loadSound() {
        if (soundPool == null) {
            soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
            soundPool.setOnLoadCompleteListener(new SoundLoadListener(this));
        }
    }

    // State numbers are the ones named in stateName().
    @Override
    public void notifyGameStateChanged() {
        // Called after a state change and branches on the new gameState; startDelay is captured
        // before any work so the PixelFilterManager results in states 1, 15 and 16 share one
        // reading of the realtime clock.
        String stateLog = "onGameStateUpdated : " + stateName(gameState);
        String logString = "game state updated : " + stateName(gameState);
        long startDelay = ElapsedTimeClock.getInstance().getRealtimeMillis();
        switch (gameState) {
            // Waiting for players to say "start": shows the label, listens for that word, starts
            // the start timer and unpauses.
            case 1: {
                gameModel.getStartLabel();
                gameModel.startSpeechForWord("start");
                gameModel.startGameStartTimer();

                PixelFilterManager.getInstance().submitResult(null, startDelay);
                setPaused(false);
                break;
            }
            // A captured "start" or "more": the moderator moves straight to state 3, while any
            // other device sends COMMAND_SELF_READY_SPEECH_CAPTURED so the moderator can move to
            // state 3 instead.
            case 2:
                gameModel.stopSpeech();
                if (isModerator()) {
                    setGameState((short) 3);
                    gameModel.invalidateReadyToPlayTimer();
                    break;
                }
                Map params = new HashMap();
                params.put("COMMAND", "COMMAND_SELF_READY_SPEECH_CAPTURED");
                sendCommand(params, null);
                break;
            // Moderator-side ready step: speech and both pre-game timers are stopped before
            // sendReadyToPlay announces the guesser.
            case 3:
                gameModel.stopSpeech();
                sendReadyToPlay();
                gameModel.invalidateReadyToPlayTimer();
                gameModel.restartTimer.cancel();
                break;
            // After a game, everything is reset and the device listens for "more" to play again,
            // with the restart timer running.
            case 4: {
                gameModel.resetGame();
                gameModel.startRestartTimer();

                gameModel.getMoreLabel();
                gameModel.startSpeechForWord("more");
                break;
            }
            // A guesser has been announced; turnStartTime marks the start of the game for
            // trackGameFinish.
            case 10:
                turnStartTime = ElapsedTimeClock.getInstance().getElapsedSeconds();
                gameModel.stopSpeech();
                gameModel.invalidateReadyToPlayTimer();
                gameModel.restartTimer.cancel();

                if (isModerator()) {
                    // Posting with a delay of 0 defers the GET_READY until this state change has
                    // finished. The runnable loads the guesser's assigned words into futureWords,
                    // takes the next one and sends the full configured round duration. History is
                    // passed as null, so receivers keep their own guesserHistory.
                    ThreadManager.getInstance().mainExecutor.handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            String guesserId = gameModel.guesserId;
                            gameModel.futureWords = gameModel.contentDistributor.wordsByPlayer.get(guesserId);
                            String nextWord = gameModel.nextWord();
                            sendGetReady(nextWord, gameModel.guesserId, null, AppParamModel.getInstance().getHeadshotRoundTimerDuration());
                            Logger.log(Log.INFO, "HeadshotGameViewModel", "Sent GET_READY from HEADSHOT_GAME_STATE_READY_TO_PLAY in state " + stateName(gameState));
                        }
                    }, 0L);
                }
                break;
            // startTurn learns whether this is the round's first turn and whether the device came
            // from join-in-between (state 15); speech then listens for the card's words.
            case 11: {
                setPaused(false);
                boolean startOfRound = gameModel.isStartOfRound();
                gameModel.startTurn(startOfRound, previousGameState == 15);
                gameModel.startSpeech(gameModel.getTargetWordList());
                trackNewTurn(startOfRound);
                break;
            }
            // Each device adds 1 to both scores locally on entering this state, so a round with
            // three correct guesses ends with roundScore 3.
            case 12:
                gameModel.roundScore += 1;
                gameModel.cumulativeScore += 1;
                trackTurnEnd();
                gameModel.stopSpeech();
                handleGuessedCorrectly();
                break;
            // flags is reset to 0, so the next round's turn count starts fresh; only the moderator
            // schedules the next guesser.
            case 13:
                trackRoundEnd();
                gameModel.stopSpeech();
                gameModel.handleFilter((Filter) null);
                gameModel.flags = 0;
                if (isModerator()) {
                    scheduleNextGuesser();
                }
                gameModel.cancelRoundTimer();
                break;
            // Guesser history and guesserId are cleared and joinedPlayerIds is refilled from
            // active users, so the next sendReadyToPlay has to pick a guesser again from the full
            // room.
            case 14:
                trackGameFinish();
                gameModel.handleFilter((Filter) null);
                gameModel.guesserHistory = new ArrayList<String>();
                gameModel.joinedPlayerIds = gameModel.getActiveUserIds();
                gameModel.flags = 0;
                gameModel.guesserId = null;
                if (isModerator()) {
                    scheduleEndGameAck();
                }
                gameModel.cancelRoundTimer();
                break;
            // A device that joined mid-game stops listening and waits;
            // messageReceivedGetReadyWithGameMessage accepts state 15 and moves it into a turn.
            case 15:
                gameModel.stopSpeech();
                setPaused(false);
                PixelFilterManager.getInstance().submitResult(null, startDelay);
                break;
            // Content setup for a new game: the guesser downloads the clue words, while other
            // players preload the renderable assets for the same words; both then answer with
            // sendStartGameResponse.
            case 16: {
                String assetLog = "started downloading initial asset " + AppUtils.joinStrings(gameModel.clueWords, ",");

                if (gameModel.isGuesser()) {
                    gameModel.downloadWords(gameModel.clueWords);
                } else {
                    List<String> imagesStringsData = HeadshotContentRepository.getInstance().getRenderableIds(gameModel.clueWords);
                    JoyrideUtils.getOrCreateGameInfo(GameType.HEADSHOT, app.device.AppEnvironment.instance.envType).preloadAssets(imagesStringsData);
                }
                sendStartGameResponse();
                PixelFilterManager.getInstance().submitResult(null, startDelay);

                // After 3000 ms, the moderator check is made when the task fires, so a device that
                // is no longer moderator by then sends no filter list.
                ThreadManager.getInstance().mainExecutor.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isModerator()) {
                            sendUpcomingFilterList();
                        }
                    }
                }, 3 * 1000L);
                // RoundExpiryChecker is queued with the same 3 s delay as the filter list task.
                ThreadManager.getInstance().mainExecutor.handler.postDelayed(new RoundExpiryChecker(this), 3 * 1000L);
                setPaused(false);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void updateViewOnUiThread() {
        String stateLog = "postGameStateUpdated : " + stateName(gameState);
        // flags counts view updates made in state 11, one per turn. trackRoundEnd reports it as
        // num_ques, buildGameMessage sends it, and handleGuessedCorrectly requires it to be
        // non-zero.
        if (gameState == 11) {
            gameModel.flags++;
        }
        super.updateViewOnUiThread();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPause2 stops speech, so resuming restarts listening for the states that listen:
        // "start" in 1, "more" in 4 and the card words in 11.
        if (getGameState() == 1) {
            gameModel.getStartLabel();
            gameModel.startSpeechForWord("start");
        } else if (getGameState() == 4) {
            gameModel.getMoreLabel();
            gameModel.startSpeechForWord("more");
        } else if (getGameState() == 11) {
            gameModel.startSpeech(gameModel.getTargetWordList());
        }
    }

    @Override
    public void handleModeratorLeftOrPaused(int newModeratorIndex) {

    }

    @Override
    public void sendEndRound() {
        // The moderator broadcasts the round's score text; onReceivedEndRound then moves devices
        // to state 13 and applies that score.
        Map params = new HashMap();
        params.put("COMMAND", "COMMAND_ROUND_END");
        params.put("CURRENT_ROUND_SCORE", gameModel.getRoundScoreText());
        sendCommand(params, null);
    }

    @Override
    public void endGame2(boolean graceGame) {
        endGameAndUpdateView(graceGame, true);
    }

    /**
     * Picks a player who is active, not paused and not yet in guesserHistory, and removes them
     * from joinedPlayerIds. It returns null when no one qualifies or the pick fails isUserInGame.
     */
    public String pickNextGuesser() {
        // A null list becomes empty, so the loop below runs zero times and the method returns
        // null.
        if (gameModel.joinedPlayerIds == null) {
            gameModel.joinedPlayerIds = new ArrayList<String>();
        }
        String nextGuesser = null;

        // The loop has no break, so the last eligible entry wins. For example, with
        // joinedPlayerIds [a, b, c], c already in history and all active and unpaused, b is
        // chosen, not a.
        for (String guesser : gameModel.joinedPlayerIds) {
            if (gameModel.getActiveUserIds().contains(guesser) && !((IHeadshotGameDelegate) gameModel.gameDelegate).getPausedUsersList().contains(guesser) && !gameModel.guesserHistory.contains(guesser)) {
                nextGuesser = guesser;
            }
        }

        if (nextGuesser != null) {
            // Removing the pick keeps it from being chosen again in a later call.
            gameModel.joinedPlayerIds.remove(nextGuesser);
        }

        // A null or empty id is returned as is, without the isUserInGame check.
        if (TextUtils.isEmpty(nextGuesser)) {
            return nextGuesser;
        }

        if (isUserInGame(nextGuesser)) {
            return nextGuesser;
        }
        return null;
    }

    @Override
    public void updateTextView(String speechText, boolean isFinal) {
    }

    public HeadshotGame getGameModel() {
        return gameModel;
    }

    /**
     * Five seconds after the game ends, a device that is still moderator and still in state 14
     * restarts the game under its own user id.
     */
    public void scheduleEndGameAck() {
        ThreadManager.getInstance().mainExecutor.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isModerator() && getGameState() == 14) {
                    String userId = UserManager.getInstance().getUserModel().getUserIdAsString();
                    restartGame(userId);
                }
            }
        }, 5000L);
    }

    /**
     * Five seconds after a round ends, the moderator picks the next guesser, loads that player's
     * words and sends GET_READY. If the state has moved on or moderator status was lost, nothing
     * happens.
     */
    public void scheduleNextGuesser() {
        ThreadManager.getInstance().mainExecutor.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isModerator() && getGameState() == 13) {
                    String nextGuesser = pickNextGuesser();
                    if (!TextUtils.isEmpty(nextGuesser)) {
                        gameModel.futureWords = gameModel.contentDistributor.wordsByPlayer.get(nextGuesser);
                        String nextWord = gameModel.nextWord();
                        // Sending the history and roundTimeLeft lets receivers carry the guesser
                        // order and the round clock into the next turn.
                        sendGetReady(nextWord, nextGuesser, gameModel.guesserHistory, gameModel.roundTimeLeft);
                        return;
                    }
                    // When no eligible guesser remains, the game ends.
                    sendGameEndCommand();
                }
            }
        }, (long) (5 * 1000));
    }

    /**
     * Ticks are passed to the view only while the current game is HEADSHOT.
     */
    @Override
    public void onRoundTimerTick(int remainingSecond) {
        if (GameManager.getInstance().currentGame.gameType == GameType.HEADSHOT) {
            view4.updateViewOnTimerTick(remainingSecond);
        }
    }

    @Override
    public void onRoundExpired() {
        // Only the moderator turns an expired round into a COMMAND_ROUND_END broadcast.
        if (GameManager.getInstance().currentGame.gameType == GameType.HEADSHOT && isModerator()) {
            sendEndRound();
        }
    }

    /**
     * Plays the success sound on each device. The moderator then waits the configured animation
     * time before sending the next word to the same guesser, with the current history and
     * remaining round time.
     */
    public void handleGuessedCorrectly() {
        playCorrectWordSound();
        int guessedCorrectlyTime = AppParamModel.getInstance().getHeadshotGuessedCorrectlyAnimationDuration();
        if (gameModel.isGuesser()) {
            gameModel.guesserName = gameModel.getTargetWord();
        }
        if (isModerator()) {
            ThreadManager.getInstance().mainExecutor.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Checked again when the task fires: the round may have ended, moderator
                    // status may have changed, or flags may have been reset to 0 by state 13 or 14
                    // in the meantime.
                    if (isModerator() && getGameState() == 12 && gameModel.flags != 0) {
                        String nextWord = gameModel.nextWord();
                        sendGetReady(nextWord, gameModel.guesserId, gameModel.guesserHistory, gameModel.roundTimeLeft);
                        Logger.log(Log.INFO, "HeadshotGameViewModel", "Sent GET_READY from GuessedCorrectly state " + stateName(gameState));
                    }
                }
            }, (long) (guessedCorrectlyTime * 1000));
        }
    }

    public boolean isRoundInProgress() {
        // False only for the listening, ready, end-game and join-in-between states (1, 2, 3, 4,
        // 10, 14, 15); states 0, 11, 12, 13, 16 and any other value count as in progress.
        return !(getGameState() == 1 || getGameState() == 4 || getGameState() == 2 || getGameState() == 3 || getGameState() == 10 || getGameState() == 14 || getGameState() == 15);
    }

    /**
     * Handling is posted to the main handler, so the state checks and transitions below run on
     * that queue rather than in the caller's thread; matching ignores case.
     */
    @Override
    public void keywordSpoken(final String word, final boolean finalPartialResult) {
        Logger.log(Log.INFO, "HeadshotGameViewModel", "[keywordSpoken] called with word: " + word);
        ThreadManager.getInstance().mainExecutor.handler.post(new Runnable() {
            @Override
            public void run() {
                HeadshotGameViewModel.super.keywordSpoken(word, finalPartialResult);
                boolean keywordHit = false;
                // "start" in state 1 or "more" in state 4 moves the device to state 2, where the
                // ready step begins.
                if (getGameState() == 1) {
                    getGameModel().getStartLabel();
                    if ("start".equalsIgnoreCase(word)) {
                        setGameState((short) 2);
                    }
                } else if (getGameState() == 4) {
                    getGameModel().getMoreLabel();
                    if ("more".equalsIgnoreCase(word)) {
                        setGameState((short) 2);
                    }
                } else if (getGameState() == 11) {
                    // the spoken word is one of the current card's words
                    List<String> tabooWords = gameModel.turn.gameContent.getAllWords();
                    if (tabooWords != null) {
                        for (String tabooWord : tabooWords) {
                            if (tabooWord.equalsIgnoreCase(word)) {
                                keywordHit = true;
                                break;
                            }
                        }
                    }
                    // When the guesser says a card word, it counts as a correct answer. When
                    // anyone else says it, a taboo-word command is sent.
                    if (keywordHit) {
                        if (gameModel.isGuesser()) {
                            handleSpokenCorrectWord();
                        } else {
                            sendTabooWordSpoken();
                        }
                    }
                }
            }
        });
    }

    @Override
    public boolean shouldRestartImmediate() {
        return true;
    }

    @Override
    public void speechRecognitionErrorRecovered() {
        Logger.log(Log.INFO, "HeadshotGameViewModel", "[HeadshotViewModel][speechRecognitionErrorRecovered] - start turn");
    }

    @Override
    public void errorInSpeechRecognition(String error) {
        Logger.log(Log.INFO, "HeadshotGameViewModel", "[HeadshotViewModel][errorInSpeechRecognition] - start turn " + error);
    }

    public void handleSpokenCorrectWord() {
        // Pausing first stops further local handling while the correct-answer command is on its
        // way.
        setPaused(true);
        sendAnsweredCorrectly();
    }

    /**
     * Builds a HeadshotGameMessage for the next word and target player, adds this device's user id
     * as moderator, the guesser history and the remaining round time, and sends COMMAND_GET_READY;
     * the result callback ignores the outcome.
     */
    public void sendGetReady(String nextWord, String nextGuesser, List<String> orderedGuessers, int roundTimeLeft) {
        HeadshotGameMessage message = buildGameMessage(nextWord, nextGuesser);
        Map params = new HashMap();
        params.put("COMMAND", "COMMAND_GET_READY");
        params.put("GAME_MESSAGE", message);
        params.put("MODERATOR_USER_ID", UserManager.getInstance().getUserModel().getUserIdAsString());
        params.put("PREVIOUS_MODERATORS", orderedGuessers);
        params.put("gameTimeRemaining", roundTimeLeft);
        sendCommand(params, new ResultCallback() {
            @Override
            public void onResult(boolean isSuccess, Throwable cause) {

            }
        });
    }

    public void sendUpcomingFilterList() {
        Map filterList = null;
        // Words are assigned to joinedPlayerIds when that list has entries, and otherwise to all
        // active users; 15 is passed to assignWords in both cases.
        if (gameModel.joinedPlayerIds != null && gameModel.joinedPlayerIds.size() > 0) {
            filterList = gameModel.contentDistributor.assignWords(15, gameModel.joinedPlayerIds);
        } else {
            filterList = gameModel.contentDistributor.assignWords(15, gameModel.getActiveUserIds());
        }
        Map params = new HashMap();
        params.put("COMMAND", "COMMAND_UPCOMING_FILTER_LIST");
        params.put("HEADSHOT_FILTER_LIST", filterList);
        sendCommand(params, null);
    }

    @Override
    public void onPause2() {
        super.onPause2();
        gameModel.stopSpeech();
    }

    /**
     * The delegates are set before the state change so handlers triggered by it call back into
     * this object. A device that joined in between goes to state 15, and any other goes to state
     * 16.
     */
    public void startHeadshotGame() {
        gameModel.gameDelegate = this;
        gameModel.voiceRecognitionDelegate = this;
        if (gameModel.joinedInBetween) {
            setGameState((short) 15);
        } else {
            setGameState((short) 16);
        }
        setPaused(false);
        // Zeroes the turn and round baselines that trackTurnEnd and trackRoundEnd subtract from.
        lastUpdateTime = 0L;
        timestamp = 0L;
    }

    @Override
    public void onGamePaused() {
    }

    @Override
    public void onGameResumed() {
    }

    public void startPreview2() {
        // Starts the video preview and channel, then has the fragment rebuild its views.
        AppManager.getInstance().getVideoClient().initPreviewAndCreateChannel();
        view4.reloadViews();
    }

    /** The guesser wears the word's filter, so only the other players see it. */
    public boolean canShowMask() {
        return !gameModel.isGuesser();
    }

    /**
     * Maps a state number to a log label; any number not listed returns an empty string.
     */
    public String stateName(final int state) {
        switch (state) {
            case 0:
                return "HeadshotGameStateNone";
            case 1:
                return "HeadshotGAME_STATE_LISTENING_TO_GAME_START";
            case 2:
                return "HeadshotGameStateReadyToPlaySpeechCaptured";
            case 3:
                return "HeadshotGameStateReadyToPlaySpeechCapturedFromAnyOne";
            case 4:
                return "GAME_STATE_LISTENING_TO_GAME_RESTART";
            case 10:
                return "HEADSHOT_GAME_STATE_READY_TO_PLAY";
            case 11:
                return "HEADSHOT_GAME_STATE_START_TURN";
            case 12:
                return "HEADSHOT_GAME_STATE_GUESSED_CORRECTLY";
            case 13:
                return "HEADSHOT_GAME_STATE_END_ROUND";
            case 14:
                return "HEADSHOT_GAME_STATE_END_GAME";
            case 15:
                return "HEADSHOT_GAME_STATE_JOIN_IN_BETWEEN";
            case 16:
                return "HEADSHOT_GAME_STATE_WAITING_FOR_CONTENT";
        }
        return "";
    }

    public void sendAnsweredCorrectly() {
        Map params = new HashMap();
        params.put("COMMAND", "COMMAND_ANSWERED_CORRECTLY");
        sendCommand(params, null);
    }

    /**
     * Uses the current guesser if set, and otherwise picks one. With no eligible guesser the game
     * ends instead, and the READY_TO_PLAY command carries the guesser and the remaining ordered
     * player list.
     */
    public void sendReadyToPlay() {
        String guesserId = gameModel.guesserId;
        if (TextUtils.isEmpty(guesserId)) {
            guesserId = pickNextGuesser();
        }
        if (TextUtils.isEmpty(guesserId)) {
            Logger.log(Log.INFO, "HeadshotGameViewModel", "WARNING: ending game since no eligible guesser found");
            sendGameEndCommand();
            return;
        }
        List<String> orderedGuessers = gameModel.joinedPlayerIds;
        Map params = new HashMap();
        params.put("COMMAND", "COMMAND_READY_TO_PLAY");
        params.put("GUESSOR_USER_ID", guesserId);
        params.put("HEADSHOT_ORDERED_GUESSOR_LIST", orderedGuessers);
        sendCommand(params, null);
    }

    public void sendStartGameResponse() {
        Set seenContent = gameModel.getSeenContent();
        // The set is copied into a list, and a null set is sent as null.
        ArrayList seenContentList = seenContent != null ? new ArrayList<>(seenContent) : null;
        Map params = new HashMap();
        params.put("COMMAND", "COMMAND_START_GAME_RESPONSE");
        params.put("headshot_seen_content", seenContentList);
        sendCommand(params, null);
    }

    /**
     * Moves to state 12 only from an active turn (11). The message is ignored quietly in states 15
     * and 13 and logged as unexpected in any other state.
     */
    @Override
    public void onMessageReceivedGuessedCorrectly(String user) {
        if (getGameState() == 11) {
            setGameState((short) 12);
        } else if (gameState != 15 && gameState != 13) {
            handleUnexpectedTrigger(gameState, "ReceivedGuessedCorrectly");
        }
    }

    @Override
    public void messageReceivedGetReadyWithGameMessage(HeadshotGameMessage gameMessage, final String currentUserId, final String currentModeratorId, List<String> previousModerators, int roundTimeLeft) {
        String stateLog = "messageReceivedGetReadyWithGameMessage : " + stateName(gameState);
        switch (gameState) {
            case 15:
            case 12:
            case 13:
            case 10:
            case 11:
                if (previousModerators != null) {
                    gameModel.guesserHistory = previousModerators;
                }
                if (roundTimeLeft >= 0) {
                    gameModel.roundTimeLeft = roundTimeLeft;
                }
                gameModel.setModeratorFromMessage(gameMessage);
                setGameState((short) 11);
                break;
            default:
                handleUnexpectedTrigger(gameState, "GetReadyReceived");
        }
    }

    @Override
    public void onReceivedTabooWordSpoken() {
    }

    public void sendTabooWordSpoken() {
        Map params = new HashMap();
        params.put("COMMAND", "COMMAND_TABOO_WORD_SPOKEN");
        sendCommand(params, null);
    }

    public void trackTurnEnd() {
        // Turn duration is measured from lastUpdateTime, set in trackNewTurn; for example, a turn
        // started at 100 s and answered at 112 s reports duration "12".
        long elapsedSeconds = ElapsedTimeClock.getInstance().getElapsedSeconds() - lastUpdateTime;
        Map analyticsParamMap = new HashMap();
        GameType gameType = GameManager.getInstance().currentGame.gameType;
        analyticsParamMap.put("game_id", gameType.getGameIdInStr());
        analyticsParamMap.put("game_name", gameType.getGameName());
        analyticsParamMap.put("status", "success");
        SessionStateModel data = AppManager.getInstance().getSessionManager().getSessionState();
        analyticsParamMap.put("galtavik_session_id", data.getSessionId());
        String userRole = "0";
        if (gameSession.isModerator()) {
            userRole = "1";
        }
        analyticsParamMap.put("user_role", userRole);
        analyticsParamMap.put("duration", String.valueOf(elapsedSeconds));
        analyticsParamMap.put("room_count", String.valueOf(data.getSessionUsers().size()));
        analyticsParamMap.put("question_id", String.valueOf(gameModel.getTargetWord()));
        analyticsParamMap.put("score", "1");
        analyticsParamMap.put("is_user_answered", "1");
        analyticsParamMap.put("turn_status", "AnsweredCorrectly");
        org.greenrobot.eventbus.EventBus.getDefault().post(new ParamsNotification("NOTIFICATION_GAME_END_TURN", analyticsParamMap));
    }

    @Override
    public void onReceivedReadyToPlayFromModerator(String currentUserId, String nextWord, List<String> nextOrderedGuessers) {
        if (getGameState() == 1 || getGameState() == 4 || getGameState() == 2 || getGameState() == 3) {
            gameModel.setGuesser(nextWord);
            gameModel.joinedPlayerIds = nextOrderedGuessers;
            setGameState((short) 10);
        } else if (gameState != 15 && gameState != 10) {
            handleUnexpectedTrigger(gameState, "ReceivedReadyToPlay");
        }
    }

    public void trackRoundEnd() {
        // Round duration is measured from timestamp, which trackNewTurn resets only on a new round
        // or after joining in between.
        long elapsedSeconds = ElapsedTimeClock.getInstance().getElapsedSeconds() - timestamp;
        Map analyticsParamMap = new HashMap();
        GameType gameType = GameManager.getInstance().currentGame.gameType;
        analyticsParamMap.put("game_id", gameType.getGameIdInStr());
        analyticsParamMap.put("game_name", gameType.getGameName());
        analyticsParamMap.put("status", "success");
        analyticsParamMap.put("galtavik_session_id", AppManager.getInstance().getSessionManager().getSessionState().getSessionId());
        analyticsParamMap.put("user_role", gameSession.isModerator() ? "1" : "0");
        analyticsParamMap.put("duration", String.valueOf(elapsedSeconds));
        analyticsParamMap.put("score", gameModel.getRoundScoreText() + "");
        analyticsParamMap.put("num_ques", gameModel.flags + "");
        analyticsParamMap.put("winner_flag", "0");
        analyticsParamMap.put("room_count", AppManager.getInstance().getSessionManager().getSessionState().getActiveUsersCount() + "");
        org.greenrobot.eventbus.EventBus.getDefault().post(new ParamsNotification("NOTIFICATION_GAME_END_ROUND", analyticsParamMap));
    }

    public void trackNewTurn(boolean newRound) {
        // For example, a round starting at 200 s sets both timestamp and lastUpdateTime to 200. A
        // later turn at 230 s moves only lastUpdateTime, so round duration still counts from 200.
        if (newRound || previousGameState == 15) {
            timestamp = ElapsedTimeClock.getInstance().getElapsedSeconds();
        }
        lastUpdateTime = ElapsedTimeClock.getInstance().getElapsedSeconds();
        Map analyticsParamMap = new HashMap();
        GameType gameType = GameManager.getInstance().currentGame.gameType;
        analyticsParamMap.put("game_id", gameType.getGameIdInStr());
        analyticsParamMap.put("game_name", gameType.getGameName());
        analyticsParamMap.put("status", "success");
        analyticsParamMap.put("status", "success");
        SessionStateModel model = AppManager.getInstance().getSessionManager().getSessionState();
        analyticsParamMap.put("galtavik_session_id", model.getSessionId());
        if (newRound) {
            analyticsParamMap.put("mode", "new_round");
        } else {
            analyticsParamMap.put("mode", "next_turn");
        }
        String userRole = "0";
        if (gameSession.isModerator()) {
            userRole = "1";
        }
        analyticsParamMap.put("user_role", userRole);
        analyticsParamMap.put("room_count", model.getSessionUsers().size() + "");
        org.greenrobot.eventbus.EventBus.getDefault().post(new ParamsNotification("NOTIFICATION_NEW_TURN", analyticsParamMap));
    }

    public void trackGameFinish() {
        // Game duration is measured from turnStartTime, the entry into state 10, and score uses
        // the cumulative score text.
        long elapsedSeconds = ElapsedTimeClock.getInstance().getElapsedSeconds() - turnStartTime;
        Map analyticsParamMap = new HashMap();
        GameType gameType = GameManager.getInstance().currentGame.gameType;
        analyticsParamMap.put("game_id", gameType.getGameIdInStr());
        analyticsParamMap.put("game_name", gameType.getGameName());
        analyticsParamMap.put("status", "success");
        analyticsParamMap.put("galtavik_session_id", AppManager.getInstance().getSessionManager().getSessionState().getSessionId());
        analyticsParamMap.put("user_role", gameSession.isModerator() ? "1" : "0");
        analyticsParamMap.put("duration", String.valueOf(elapsedSeconds));
        analyticsParamMap.put("score", gameModel.getCumulativeScoreText() + "");
        analyticsParamMap.put("num_rounds", gameModel.state + "");
        analyticsParamMap.put("winner_flag", "0");
        SessionStateModel data = AppManager.getInstance().getSessionManager().getSessionState();
        analyticsParamMap.put("room_count", data.getActiveUsersCount() + "");
        analyticsParamMap.put("user_list", data.getActiveUserIdsList().toString());
        org.greenrobot.eventbus.EventBus.getDefault().post(new ParamsNotification("NOTIFICATION_GAME_FINISH_GAME", analyticsParamMap));
    }

    public void forwardHeadshotWords(String requestedUserId, Set<String> contentReceived) {
        // Records, through the content distributor, which content the given user has received.
        gameModel.contentDistributor.recordSeenContent(contentReceived, requestedUserId);
    }

    @Override
    public void onGameMessage(Map gameMessagesMap) {
        super.onGameMessage(gameMessagesMap);
    }

    public void forwardToModel(Map message) {
        gameModel.onUpcomingContent(message);
    }

    @Override
    public boolean isModerator() {
        return gameModel.isModerator();
    }

    @Override
    public void onBecomingModerator() {
        switch (getGameState()) {
            case 2:
                setGameState((short) 3);
                break;
            case 10:
                gameModel.futureWords = gameModel.contentDistributor.wordsByPlayer.get(gameModel.guesserId);
                sendGetReady(gameModel.nextWord(), gameModel.guesserId, null, AppParamModel.getInstance().getHeadshotRoundTimerDuration());
                Logger.log(Log.INFO, "HeadshotGameViewModel", "Sent GET_READY from HEADSHOT_GAME_STATE_READY_TO_PLAY in state " + stateName(gameState));
                break;
            case 13:
                scheduleNextGuesser();
                break;
            case 14:
                scheduleEndGameAck();
                break;
        }
    }

    @Override
    public void onNewPlayerJoined() {
        // A new player triggers a fresh word assignment for the room.
        sendUpcomingFilterList();
    }

    public HeadshotGameMessage buildGameMessage(String nextWord, String currentUserId) {
        String userIdAsString = UserManager.getInstance().getUserModel().getUserIdAsString();
        // The turn counter from flags is sent as the message's state value, along with score texts
        // and round words.
        int currentState = gameModel.flags;
        String roundScore = gameModel.getRoundScoreText();
        return new HeadshotGameMessage(userIdAsString, currentUserId, currentState, nextWord, roundScore, gameModel.getCumulativeScoreText(), gameModel.getRoundWords());
    }

    @Override
    public void onReceivedRestartGameBy(String userId, String userName, List<String> activeUserIds) {
        // activeUserIds is stored as the clue word list before content loading starts in state 16.
        gameModel.clueWords = activeUserIds;
        setGameState((short) 16);
    }

    @Override
    public void onReceivedEndRound(String currentUserId, String roundScore) {
        setGameState((short) 13);
        gameModel.setRoundScore(roundScore);
    }

    @Override
    public void onReceivedEndGame(String currentUserId, String cumulativeScore) {
        setGameState((short) 14);
        gameModel.setCumulativeScore(cumulativeScore);
    }

    public void sendGameEndCommand() {
        Map params = new HashMap();
        params.put("COMMAND", "COMMAND_GAME_END");
        params.put("CUMULATIVE_ROOM_SCORE", gameModel.getCumulativeScoreText());
        sendCommand(params, null);
    }

    @Override
    public void moderatorReceivedSelfReadySpeechCaptured() {
        // Only the moderator, and only from the listening states 1 or 4, moves to state 3.
        if (isModerator() && (getGameState() == 1 || getGameState() == 4) && getGameState() != 3) {
            setGameState((short) 3);
        }
    }

    @Override
    public void onReadyToPlayTimerExpired() {
        Logger.log(Log.INFO, "HeadshotGameViewModel", "[onReadyToPlayTimerExpired] - ready to play timer expired");
        if (isModerator()) {
            // When the ready timer runs out, the moderator always forces state 3; the
            // round-in-progress check only adds a log entry first.
            if (isRoundInProgress()) {
                handleUnexpectedTrigger(gameState, "ModeratorReadyToPlayTimerTimeout");
            }
            setGameState((short) 3);
        }
    }

    /**
     * Logs only; the state is left unchanged.
     */
    public void handleUnexpectedTrigger(int currentState, String trigger) {
        Logger.log(Log.INFO, "HeadshotGameViewModel", "Error: HeadshotIllegalStateException: received unexpected trigger " + trigger + " in state " + stateName(currentState));
    }

}
