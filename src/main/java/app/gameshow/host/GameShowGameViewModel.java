package app.gameshow.host;

import android.util.Log;
import android.os.Handler;
import android.os.Looper;
import android.util.ArrayMap;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.GsonParser;
import com.draviria.joyride.R;
import com.draviria.joyride.game.gameshow.common.custom.FinishGameGenericScreenView;
import com.draviria.joyride.game.gameshow.common.helpers.GameShowGameDelegate;
import com.draviria.joyride.callbacks.ICompletionHandlerWithParam;
import com.draviria.joyride.game.gameshow.common.model.GameWinnerModel;
import com.draviria.joyride.game.gameshow.common.model.ItemMessage;
import com.draviria.joyride.game.gameshow.community.ICommunityActionDelegate;
import com.draviria.joyride.game.model.BaseGameContent;
import com.draviria.joyride.launchpad.LaunchPadActivity;
import com.draviria.joyride.models.gameshow.bonuspool.BonusPoolThresholdStats;
import com.draviria.joyride.models.gameshow.common.GameShowInfo;
import com.draviria.joyride.models.gameshow.common.GameShowTurnResult;
import com.draviria.joyride.models.gameshow.common.GameShowUserResponse;
import com.draviria.joyride.models.gameshow.common.GameShowUserResponseData;
import com.draviria.joyride.models.gameshow.common.WinnerFlowModel;
import com.draviria.joyride.models.gameshow.chat.Gift;
import com.draviria.joyride.models.user.ExtendedUserModel;
import com.draviria.joyride.models.user.GameShowUserGroup;
import com.draviria.joyride.models.user.UserGroup;
import com.draviria.joyride.overflow.OverflowDialogDelegate;
import com.draviria.joyride.views.ParticipantCellView;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import app.adjust.request.ParamsNotification;
import app.analytics2.BiEventManager;
import app.battle.analytics.JoyrideUtils;
import app.chat.viewmodel.GameBaseModel;
import app.domain.ErrorType;
import app.domain.GameType;
import app.game.base.GameManager;
import app.game.loot.LootDropState;
import app.gameshow.guestinvite.GuestInviteController;
import app.gameshow.launchpad.GameShowFragment;
import app.gameshow.launchpad.GameShowRefreshRunnable;
import app.gameshow.timer.GameShowQuestionHelper;
import app.launchpad.LaunchPadModel;
import app.overflow.ProfileActionType;
import app.quest.UserManager;
import app.shows.rtsp.StreamTarget;
import app.support.AppUtils;
import app.support.GameShowManager;
import app.support.Logger;
import app.opentok.OpenTokManager;
import app.util.Utils;

import com.google.gson.reflect.TypeToken;

/**
 * The game-show screen's model. It owns the show's message clients (the chat/pubnub client, the
 * Lightstreamer client, the host messenger and the queue of team messages), turns each show command
 * into steps of the session (GameShowSession) and of the screen (GameShowFragment and its format
 * controller), and answers the screen's questions about the show.
 */
public class GameShowGameViewModel extends GameBaseModel implements OverflowDialogDelegate, GameShowGameDelegate, ICommunityActionDelegate,
        com.draviria.joyride.game.gameshow.ChatMessageBuffer.ChatBufferDelegate {

    public static final String TAG = "Shows::GSViewModel";

    public GameShowFragment gameView;
    /** The current game show session (GameManager's current game). */
    public GameShowSession gameState2;
    public GameShowUserGroup userGroup;
    public UserGroup pendingGroup;
    public final Handler mainHandler;

    public GameShowMessageClient messageClient;
    public HostLightstreamerClient realtimeManager;
    public HostMessenger hostMessenger;
    public GuestInviteController guestInviteController;

    public boolean leftShow;
    public boolean exiting;
    public boolean playing;
    public boolean micMuted;
    public boolean errorState;
    public int viewerCount;
    public short stateCode;
    /** Winners of the last result, by team id. */
    public Map<String, GameWinnerModel> winners = new HashMap<>();
    public long lastHeartbeat;
    /** The other players' chat lines, batched (OpenTokMessagingClient posts them when the show's chat batches). */
    public final com.draviria.joyride.game.gameshow.ChatMessageBuffer chatBuffer = new com.draviria.joyride.game.gameshow.ChatMessageBuffer();

    public GameShowGameViewModel(LaunchPadActivity launchPadActivity, GameShowFragment fragment, GameShowUserGroup group) {
        super(launchPadActivity, fragment);
        this.gameView = fragment;
        this.userGroup = group;
        this.mainHandler = new Handler(Looper.getMainLooper());
        gameSession = GameManager.getInstance().currentGame;
        gameState2 = (GameShowSession) gameSession;
        if (gameState2.gameShowInfo == null && group != null && group.getGameShowInfo() != null) {
            gameState2.setGameShowInfo(group.getGameShowInfo());
        }
        gameState2.gameDelegate2 = this;
        gameState2.gameDelegate = this;
        // the show's broadcaster: the live-guest flow invites viewers on his behalf, the lobby welcomes him
        gameState2.setPlayerUser(gameState2.gameShowInfo.getInfluencerDetail());
        GameType gameType = gameState2.gameType;
        messagingClient = new OpenTokQueueMessageHandler(this, gameType);
        messageClient = new GameShowMessageClient(this, gameType, AppUtils.getServerTimeMillis());
        hostMessenger = new HostMessenger(messageClient);
        realtimeManager = new HostLightstreamerClient(this, gameType, messageClient);
        guestInviteController = new GuestInviteController(launchPadActivity, this);
        playing = !isHost();
    }

    /**
     * Starts listening to the show: the team queue, the show chat and the Lightstreamer channels (a
     * viewer also gets the game-state and personal channels).
     */
    public void startShow() {
        setupMessaging();
        initChat(AppUtils.getServerTimeMillis());
        realtimeManager.subscribe(isHost());
        realtimeManager.subscribeMetaState();
        if (!isHost()) {
            realtimeManager.subscribePriority();
        }
    }

    /**
     * The show chat listens from timeStamp on; older messages are dropped by the client. A show's
     * messages go over the presence channel of its session (as GameShowEventHandler sets it up).
     */
    public void initChat(long timeStamp) {
        if (AppManager.getInstance().getChatMessagingClient() == null) {
            AppManager.getInstance().setMessagingClient(new app.stream.bi.OpenTokMessagingClient());
        }
        messageClient.joinTime = timeStamp;
        messageClient.messagingClient = AppManager.getInstance().getChatMessagingClient();
        messageClient.register();
        // the show's chat channel (the viewer's shard of it), where the other players' lines come
        AppManager.getInstance().getPresenceClient().joinBroadcasterChannel(getGameShowInfo().getSessionId());
        if (chatBuffer.delegate == null) {
            chatBuffer.delegate = this;
            chatBuffer.startRefreshTimer();
            EventBus.getDefault().register(this);
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onChatMessageReceived(app.adjust.request.Notification.GameChatMessageReceived notification) {
        chatBuffer.add((String) notification.params.get("CHAT_MESSAGE"));
    }

    /** Each refresh of the chat buffer shows the lines it holds. */
    @Override
    public boolean onChatTimerRefreshed() {
        for (String line : chatBuffer.drainMessages()) {
            showNotice(line);
        }
        return true;
    }

    public GameShowInfo getGameShowInfo() {
        return gameState2.gameShowInfo;
    }

    public GameShowUserGroup getUserGroup() {
        return userGroup;
    }

    public GameShowSession getGameStateObject() {
        return gameState2;
    }

    /** The session, once the show is known; callers ask it about the player. */
    public GameShowSession isReady() {
        return gameState2;
    }

    public long getHostUserId2() {
        return getGameShowInfo().getHostUserId();
    }

    public boolean isHost() {
        return gameState2.isHost();
    }

    @Override
    public boolean isModerator() {
        return isHost();
    }

    public boolean isLeftShow() {
        return leftShow;
    }

    /** A guest may join the game while the show takes guests and has none. */
    public boolean canJoinGame() {
        return gameState2.allowsGuests() && !gameState2.hasGuest();
    }

    public boolean isAutomatedWithoutPlayer() {
        return getGameShowInfo().isAutomated() && !gameState2.hasPlayerUser();
    }

    public void setPendingGroup(UserGroup pendingGroup) {
        this.pendingGroup = pendingGroup;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public void setViewerCount(int viewerCount) {
        this.viewerCount = viewerCount;
    }

    public void setExiting(boolean exiting) {
        this.exiting = exiting;
    }

    public void setErrorState(boolean errorState, ErrorType errorType) {
        this.errorState = errorState;
        Logger.log(Log.INFO, TAG, "error state " + errorState + " " + errorType);
    }

    public void setStateCode(short stateCode) {
        this.stateCode = stateCode;
    }

    public short getStateCode() {
        return stateCode;
    }

    /** The host tells the viewers the state it has reached. */
    public void publishState() {
        Map<String, String> message = new HashMap<>();
        message.put("COMMAND", "GS_META_STATE");
        message.put("GS_META_STATE_CODE", "" + stateCode);
        hostMessenger.sendHostMessage(message, gameState2);
    }

    /** A click in the show screen, with the show's id. */
    public void sendGenericEvent(String buttonName, String viewName, String detailOne, String detailTwo, String detailThree) {
        BiEventManager.getDefaultInstance().logGenericClick(buttonName, "" + getGameShowInfo().getGameShowId(),
                detailOne, detailTwo, detailThree, null, viewName);
    }

    public Map<String, String> buildAnalyticsParams() {
        Map<String, String> params = new ArrayMap<>();
        GameShowInfo info = getGameShowInfo();
        if (info != null) {
            params.put("show_id", "" + info.getGameShowId());
        }
        params.put("game_state", "" + gameState);
        params.put("viewer_count", "" + viewerCount);
        params.put("role", isHost() ? "host" : (playing ? "player" : "viewer"));
        return params;
    }

    /**
     * Seconds left in the current round; the whole time per question when no round runs.
     */
    public int getRoundTimeLeft() {
        GameShowQuestionHelper round = gameState2.currentRound;
        if (round == null) {
            return gameState2.getTimePerQuestionSeconds();
        }
        return round.remainingSeconds;
    }

    @Override
    public void notifyGameStateChanged() {
        Logger.log(Log.INFO, TAG, "game state " + previousGameState + " -> " + gameState);
        if (gameView != null) {
            gameView.onGameStateChanged(gameState);
        }
    }

    /**
     * The event moves the show to that state; the host also tells the viewers.
     */
    public void sendGameEvent(short event) {
        setGameState(event);
        if (isHost()) {
            setStateCode(event);
            publishState();
        }
    }

    // ---- show commands (GameShowMessageClient) ----

    public void handleJoinClick() {
        if (gameView != null) {
            gameView.waiting = false;
        }
    }

    public void handleHostReady(Map map, boolean isSelf) {
        gameView.onHostReady();
    }

    public void updateViewLater() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                gameView.refreshView();
            }
        });
    }

    /** The host asks whether to end the show or to go on to the next question. */
    public void scheduleNextQuestion(Map map) {
        if (isHost()) {
            gameView.updateNextButton((short) 85, R.drawable.button_green, true, gameState2.questionNumber);
        }
    }

    public void showNotice(String chatMessage) {
        if (chatMessage == null) {
            return;
        }
        ItemMessage message = new ItemMessage();
        message.setItemMessageFromJsonString(chatMessage);
        gameView.addChatMessage(message);
    }

    /** The game starts: the view is refreshed, then the state becomes 50. */
    public void processTurnMetadata(Map map) {
        mainHandler.post(new GameShowStartTask(this));
    }

    public void handleQuestionMessage(Map map, boolean isSelf, long timestamp) {
        int questionNumber = Integer.parseInt((String) map.get("GAME_SHOW_QUESTION_NUMBER"));
        int questionCount = Integer.parseInt((String) map.get("GAME_SHOW_QUESTION_TOTAL_COUNT"));
        BaseGameContent content = JoyrideUtils.parseJsonToClass((String) map.get("GAME_SHOW_QUESTION"), BaseGameContent.class);
        gameState2.questionNumber = questionNumber;
        gameState2.questionCount = questionCount;
        gameState2.questionStartTime = timestamp;
        GameShowQuestionHelper round = new GameShowQuestionHelper(content, questionNumber, questionCount,
                questionNumber - 1, playing, this, gameState2, false, timestamp);
        gameState2.setModeratorFromMessage(round);
        mainHandler.post(new DeferredRoundTask(this, true, questionNumber, questionCount, content,
                gameState2.getTimePerQuestionSeconds(), true, timestamp));
    }

    public void handleOptionMessage(Map map, boolean isSelf, long timestamp) {
        final int questionNumber = gameState2.questionNumber;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                gameView.onOptionsShown(questionNumber);
            }
        });
    }

    public void handleStartTurnTimer(Map map, boolean isSelf, long timestamp) {
        GameShowQuestionHelper round = gameState2.currentRound;
        if (round != null) {
            round.startCountdown(gameState2.getTimePerQuestionSeconds());
        }
    }

    public void forwardQuestionUpdate(Map map) {
        gameView.updateAnswerState(map);
    }

    /** A question's result: the winners and the answers are shown. */
    public void handleTurnStartData(Map map, boolean isSelf, long timestamp) {
        final GameShowTurnResult result = JoyrideUtils.parseJsonToClass(
                AppUtils.decompressFromBase64((String) map.get("GAME_SHOW_TURN_RESULT")), GameShowTurnResult.class);
        if (result == null) {
            return;
        }
        GameShowQuestionHelper round = gameState2.roundsByQuestion.get(result.getQuestionNumber());
        if (round == null) {
            round = gameState2.currentRound;
        }
        if (round != null) {
            round.turnResult = result.getResultData();
            round.cancelTimer();
        }
        gameState2.onTurnResult(result.getResultData(), result.getQuestionNumber());
        if (result.getWinnerModelMap() != null) {
            winners = result.getWinnerModelMap();
        }
        final BaseGameContent content = round != null ? round.question
                : JoyrideUtils.parseJsonToClass((String) map.get("GAME_SHOW_QUESTION"), BaseGameContent.class);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                gameView.showAnswers(content, result, winners);
            }
        });
    }

    /** The last-standing result carries the same turn result as a normal one. */
    public void handleLsResult(Map map, boolean isSelf, long timestamp) {
        handleTurnStartData(map, isSelf, timestamp);
    }

    public void handleUserStats(Map map, boolean isSelf, long timestamp) {
        Type type = new TypeToken<Map<String, GameWinnerModel>>() {}.getType();
        Map<String, GameWinnerModel> stats = JoyrideUtils.parseJsonToType((String) map.get("GAME_SHOW_USER_STATS"), type);
        if (stats != null) {
            onWinnersChanged(stats);
        }
    }

    /** The show ended and nobody won. */
    public void handleTurnStartFlow(boolean isSelf) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                gameView.showFinishScreen(playing ? FinishGameGenericScreenView.ScreenType.ELIMINATED
                        : FinishGameGenericScreenView.ScreenType.NOTHING_FOUND);
            }
        });
    }

    public void handleBonusPool(Map map, boolean isSelf) {
        final BonusPoolThresholdStats stats = JoyrideUtils.parseJsonToClass((String) map.get("BONUS_POOL_THRESHOLD_STATS"), BonusPoolThresholdStats.class);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                gameView.showBonusPool(stats, false);
            }
        });
    }

    /** The time to join the bonus round is over. */
    public void handleTurnEnd(Map map, boolean isSelf) {
        final BonusPoolThresholdStats stats = JoyrideUtils.parseJsonToClass((String) map.get("BONUS_POOL_THRESHOLD_STATS"), BonusPoolThresholdStats.class);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                gameView.closeBonusRound();
                if (stats != null) {
                    gameView.showBonusPool(stats, true);
                }
            }
        });
    }

    /** The host shows the winners: they are fetched from the server. */
    public void showAutoComments() {
        hostMessenger.fetchWinners(gameState2);
    }

    public void handleWinnersUpdate(Map response, boolean isSelf) {
        Type type = new TypeToken<Map<String, GameWinnerModel>>() {}.getType();
        Object list = response.get("winnerModelMap");
        Map<String, GameWinnerModel> map = list == null ? null
                : JoyrideUtils.parseJsonToType(GsonParser.getSharedInstance().gson.toJson(list), type);
        if (map != null) {
            onWinnersChanged(map);
        }
        final WinnerFlowModel model = new WinnerFlowModel();
        model.setWinnerModelMap(winners);
        updateWinnerFlow(model);
    }

    public final void onWinnersChanged(Map<String, GameWinnerModel> newWinners) {
        winners = newWinners;
        final Map<String, GameWinnerModel> shown = newWinners;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                gameView.onWinnersUpdated(shown);
            }
        });
    }

    public void updateWinnerFlow(final WinnerFlowModel winnerFlowModel) {
        gameState2.setWinnerFlowModel(winnerFlowModel);
        if (winnerFlowModel != null) {
            gameView.showWinnerFlow(winnerFlowModel);
        }
    }

    public void clearWinnerList() {
        winners = new HashMap<>();
        mainHandler.post(new ClearWinnerTask(this));
    }

    public void handleWinner(Map map) {
        WinnerFlowModel model = JoyrideUtils.parseJsonToClass((String) map.get("WINNER_FLOW_MODEL"), WinnerFlowModel.class);
        if (model != null) {
            if (model.getWinnerModelMap() != null) {
                winners = model.getWinnerModelMap();
            }
            updateWinnerFlow(model);
        }
    }

    /** The question is dropped and asked again. */
    public void handleTurnResult(Map map) {
        if (gameState2.currentRound != null) {
            gameState2.currentRound.cancelTimer();
        }
        mainHandler.post(new FinishTask(this));
    }

    /** The host came back. */
    public void startGame(Map map) {
        mainHandler.post(new GameShowStartTask(this));
    }

    /** The next show is announced. */
    public void postAnnouncement(Map map) {
        mainHandler.post(new ApplyShowInfoTask(this, map));
    }

    public void onResultsView(boolean isSelf) {
        mainHandler.post(new HideTask(this));
    }

    public void hideResults(Map map, boolean isSelf) {
        mainHandler.post(new FinishTask(this));
    }

    /** A guest (guest) or a participant joins the stage before the questions. */
    public void handleQuestionStart(final Map map, final boolean guest) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                gameView.revealParticipant(guest);
            }
        });
    }

    public void refreshScoreboard() {
        mainHandler.post(new GameShowRefreshRunnable(gameView));
    }

    /** Marathon: the host created the next show; its question view follows. */
    public void showQuestionView() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                gameView.refreshNextShow();
            }
        });
    }

    /** Marathon: nobody chose to go on; the winners are shown. */
    public void showWinnerView() {
        WinnerFlowModel model = new WinnerFlowModel();
        model.setWinnerModelMap(winners);
        updateWinnerFlow(model);
    }

    /** The host asks for the next question. */
    public void requestNextQuestion() {
        Map<String, String> message = new HashMap<>();
        message.put("COMMAND", "GAME_SHOW_TRIGGER_NEXT_QUESTION");
        message.put("GAME_SHOW_QUESTION_NUMBER", "" + (gameState2.questionNumber + 1));
        message.put("GAME_SHOW_QUESTION_TOTAL_COUNT", "" + gameState2.questionCount);
        hostMessenger.sendHostMessage(message, gameState2);
    }

    /** The round's time is up: the host may go on. */
    public void onTimeUp() {
        scheduleNextQuestion(null);
    }

    /** The show's content may have changed on the server: the known copy replaces it. */
    public void refreshContent() {
        GameShowInfo info = GameShowManager.getInstance().findShowById(showId());
        if (info != null) {
            gameState2.gameShowInfo = info;
        }
    }

    public void showMarathonNextShow() {
        Map<String, String> message = new HashMap<>();
        message.put("COMMAND", "GAME_SHOW_MARATHON_MODE_CREATE_SHOW");
        hostMessenger.sendHostMessage(message, gameState2);
    }

    public void startTurnView(int questionNumber, int questionCount, boolean isSelf) {
        gameState2.questionCount = questionCount;
        mainHandler.post(new StepRunnable(this, questionNumber));
    }

    public void sendQuestionNumberMusic(int questionNumber) {
        gameView.getAudioController().playQuestion();
    }

    public void postToView(Map map) {
        gameView.queueUserGift(map);
    }

    public void handleMetaState(Map map, boolean isSelf) {
        if (map.containsKey("GS_META_CS_KEY")) {
            guestInviteController.handleFlowState(map, gameState2, isSelf);
        }
        if (map.containsKey("GS_META_STATE_CODE") && !isHost()) {
            setStateCode(Short.parseShort((String) map.get("GS_META_STATE_CODE")));
        }
    }

    public void handleCommunityGuest(Map map) {
        if (map.containsKey("SUB_COMMAND")) {
            guestInviteController.handleGuestList(map, gameState2);
        }
    }

    public void showRoundStatus(final Map map) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                gameView.showEndStats(map);
            }
        });
    }

    /** The game ended for viewers only. */
    public void handleMetaUpdate(Map map) {
        if (!isHost()) {
            setPlaying(false);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    gameView.setPlayingState(false);
                }
            });
        }
    }

    public void handleInventorySoldOut(Map map, boolean isSelf) {
        EventBus.getDefault().post(new ParamsNotification("NOTIFICATION_INVENTORY_SOLD_OUT", map));
    }

    public void handleHbUpdate(Map map, boolean isSelf) {
        lastHeartbeat = AppUtils.getServerTimeMillis();
    }

    public void handleLiveEvent(Map map, boolean isSelf) {
        EventBus.getDefault().post(new ParamsNotification("NOTIFICATION_LIVE_EVENT", map));
    }

    /** Every handled command may carry the show's loot state. */
    public void handleLootCommand(Map<String, Object> map) {
        final String state = (String) map.get("LOOT_DROP_STATE");
        if (state != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    gameView.setLootState(LootDropState.getTypeFromString(state));
                }
            });
        }
    }

    public void clearView() {
        mainHandler.post(new HideTask(this));
    }

    public void setMicMuted(boolean muted) {
        micMuted = muted;
        OpenTokManager.getInstance().getPublisher().publisher.setPublishAudio(!muted);
    }

    public void triggerFeedRefresh() {
        LaunchPadModel.getInstance().refresh(true);
    }

    /** A subscription became active: the server learns this user watches the show. */
    public void sendUserUpdate(String showKey) {
        Map<String, String> message = new HashMap<>();
        message.put("COMMAND", "GAME_SHOW_USER_UPDATE");
        message.put("SHOW_KEY", showKey);
        realtimeManager.sendGameShowMessage(message, false, null, buildAnalyticsParams());
    }

    // ---- team messages (OpenTokQueueMessageHandler) ----

    public void handleUserResponse(String userId, Map<String, Object> map) {
        GameShowUserResponse response = JoyrideUtils.parseJsonToClass((String) map.get("GAME_SHOW_USER_RESPONSE"), GameShowUserResponse.class);
        if (response == null) {
            return;
        }
        gameState2.recordResponse(userId, response);
        gameState2.onUserResponse(userId, gameState2.teamId, response, false);
    }

    public void handleFreezeTime(Map<String, Object> map) {
        GameShowQuestionHelper round = gameState2.currentRound;
        if (round != null && map.containsKey("FREEZE_TIME")) {
            round.frozenSeconds = Integer.parseInt(String.valueOf(map.get("FREEZE_TIME")));
        }
    }

    /** A player in a tournament show enters when the show lets them. */
    public void handleTournamentEntry() {
        boolean qualified = gameState2.isQualified();
        setPlaying(qualified);
        gameView.setPlayingState(qualified);
    }

    // ---- the screen's actions ----

    public void postItemMessage(ItemMessage message) {
        Map<String, String> data = new HashMap<>();
        data.put("COMMAND", "COMMAND_CHAT_MESSAGE");
        data.put("CHAT_MESSAGE", message.getItemMessageJsonString());
        data.put("sessionId", getGameShowInfo().getSessionId());
        data.put("timeStamp", "" + AppUtils.getServerTimeMillis());
        messageClient.sendToOtherParticipant(data, null, null);
    }

    public void notifyMuteToggled(long userId, String name) {
        Map<String, String> message = new HashMap<>();
        message.put("COMMAND", gameView.isMutedUser(userId) ? "GAME_SHOW_UNMUTED" : "GAME_SHOW_MUTED");
        message.put("TARGET_USER_ID", "" + userId);
        hostMessenger.sendHostMessage(message, gameState2);
        gameView.toggleMutedUser(userId);
    }

    /**
     * Keys are spent locally and on the server; notifyShow also tells the show a key was used.
     */
    public void spendKeys(int count, String trigger, boolean notifyShow) {
        Map<String, String> billing = new HashMap<>();
        billing.put("trigger", trigger);
        billing.put("gameShowId", "" + getGameShowInfo().getGameShowId());
        UserManager.getInstance().getUserModel().decreaseKeyCount(count, billing);
        if (notifyShow) {
            realtimeManager.sendGameShowMessage(gameState2.buildKeyUsedParams(), true,
                    new RetryCallback(this, gameState2.buildKeyUsedParams()), buildAnalyticsParams());
        }
    }

    /**
     * Leaves the show: listening stops, the session ends and the launchpad comes back.
     */
    public void endSession(boolean byUser) {
        leftShow = true;
        chatBuffer.delegate = null;
        EventBus.getDefault().unregister(this);
        realtimeManager.unsubscribeAll();
        messageClient.unregister();
        if (gameState2.currentRound != null) {
            gameState2.currentRound.cancelTimer();
        }
        guestInviteController.dismissDialog();
        Map<String, String> params = buildAnalyticsParams();
        params.put("by_user", byUser ? "1" : "0");
        BiEventManager.getDefaultInstance().logEventWithParams("game_show_left", params);
        endGameAndUpdateView(true, false);
    }

    public void startGroupInvite(UserGroup group) {
        GameShowManager.getInstance().sendInvite(group);
    }

    public void handleGroupAction(UserGroup group) {
        if (group != null) {
            GameShowManager.getInstance().publishInvite(group);
        }
    }

    public void onChatOpenedInGroup() {
        BiEventManager.getDefaultInstance().logEventWithParams("game_show_group_chat", buildAnalyticsParams());
    }

    public void sendFreeGifts(int count) {
        Map<String, String> message = new HashMap<>();
        message.put("COMMAND", "FREE_GIFT_SENT");
        message.put("FREE_GIFT_COUNT", "" + count);
        realtimeManager.sendGameShowMessage(message, false, null, buildAnalyticsParams());
    }

    public void purchaseGift2(Gift gift) {
        Map<String, String> message = new HashMap<>();
        message.put("COMMAND", "PREMIUM_GIFT_PURCHASE");
        message.put("GIFT_ID", "" + gift.getGiftId());
        realtimeManager.sendGameShowMessage(message, true, null, buildAnalyticsParams());
    }

    public void onUserGiftDisplayed() {
        BiEventManager.getDefaultInstance().logEventWithParams("game_show_gift_displayed", buildAnalyticsParams());
    }

    // ---- GameShowGameDelegate ----

    @Override
    public void correctAnswerDetected(Map bubble, boolean isCorrect) {
        gameView.onCorrectAnswer(isCorrect);
    }

    @Override
    public void timeElapsed(Map info) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                gameView.onRoundTimeElapsed();
            }
        });
    }

    @Override
    public short getGameState() {
        return gameState;
    }

    /**
     * A player still in the game may use a powerup while the round is open; it costs a key (the
     * key-used message spends one). With no key left, the purchase offer comes up instead.
     */
    @Override
    public boolean usePowerupForPlayer() {
        if (!playing || gameState2.currentRound == null || gameState2.currentRound.answered) {
            return false;
        }
        if (UserManager.getInstance().getUserModel().getKeyCount() < 1) {
            AppManager.getInstance().getDiscoveryHelper().startPurchaseFlow(getGameShowInfo().getGameShowId(), "powerup_insufficient_keys");
            return false;
        }
        spendKeys(1, "powerup", true);
        return true;
    }

    @Override
    public void sendResponseWithData(GameShowUserResponseData responseData) {
        GameShowQuestionHelper round = gameState2.currentRound;
        if (round != null) {
            round.userResponse = responseData;
            round.answered = true;
        }
        Map<String, String> message = new HashMap<>();
        message.put("COMMAND", "GAME_SHOW_USER_RESPONSE_MESSAGE");
        message.put("GAME_SHOW_QUESTION_NUMBER", "" + gameState2.questionNumber);
        message.put("GAME_SHOW_USER_RESPONSE", GsonParser.getSharedInstance().gson.toJson(new GameShowUserResponse(gameState2.questionNumber, responseData)));
        realtimeManager.sendGameShowMessage(message, true, new RetryCallback(this, message), buildAnalyticsParams());
    }

    @Override
    public void evaluateScore(ICompletionHandlerWithParam completionHandlerWithParam) {
        if (gameView.webViewHandler != null) {
            // Web Score: the game's page reports the round's score, which the answer carries
            gameView.webViewHandler.evaluateScore(completionHandlerWithParam);
            return;
        }
        completionHandlerWithParam.onComplete(gameState2.isAnsweredCorrectly());
    }

    @Override
    public void onTimerTickWithRemainingTime(int remainingTime) {
        gameView.onTimerTick(remainingTime);
    }

    @Override
    public void updateUIForTeamResponded(String teamId, GameShowUserResponseData myResponseData, GameShowUserResponseData teamResponseData) {
        if (gameView.bonusOverlay != null) {
            gameView.bonusOverlay.applyTCrushResponse(teamId, teamResponseData, myResponseData);
        }
    }

    @Override
    public void triggerEliminationCutFlow(float startProgress, float endProgress, int eliminatedCount, boolean animate, int remainingCount, boolean isFinal) {
        gameView.showAnswerResult(startProgress, endProgress, remainingCount, animate, eliminatedCount, isFinal);
    }

    @Override
    public void triggerAllEliminatedFlow() {
        setPlaying(false);
        gameView.showFinishScreen(FinishGameGenericScreenView.ScreenType.ELIMINATED);
    }

    @Override
    public void sendFreezeMessageToTeam(int freezeTime) {
        Map<String, String> message = new HashMap<>();
        message.put("COMMAND", "GAME_SHOW_USER_FREEZE_MESSAGE");
        message.put("FREEZE_TIME", "" + freezeTime);
        sendCommand(message, null);
    }

    @Override
    public void updateUIForSpecialUser(Long userId, boolean isSpecial, boolean animate) {
        gameView.refreshView();
    }

    @Override
    public void onReadyToPlayTimerExpired() {
    }

    @Override
    public void onBecomingModerator() {
    }

    // ---- ICommunityActionDelegate ----

    @Override
    public boolean amIChallenger() {
        return gameState2.isChallengerMe();
    }

    @Override
    public ExtendedUserModel getCommunityGuest() {
        return gameState2.challengerUser;
    }

    @Override
    public ParticipantCellView getSelfVideoView() {
        return launchPadActivity.getParticipantCellViews().get(Utils.currentUserId());
    }

    @Override
    public void leaveShowAsCommunityGuest() {
        sendGuestCommand("GUEST_LEFT", null);
        gameState2.challengerUser = null;
        gameView.streamManager.releasePublishers();
    }

    @Override
    public void onChallengerConfirmedGuest(ExtendedUserModel guest) {
        sendGuestCommand("CONFIRM_GUEST", "" + guest.getUserId());
    }

    @Override
    public void onCommunityInviteClicked() {
        sendGuestCommand("INVITE_GUESTS", null);
    }

    @Override
    public void onGuestAccepted(int keyCost) {
        spendKeys(keyCost, "community_guest", false);
        sendGuestCommand("ACCEPT_INVITE", null);
    }

    @Override
    public void onGuestCheckedOut(boolean byHost, boolean wasMe) {
        gameView.hideCommunityGuest();
    }

    @Override
    public void onGuestConfirmed(ExtendedUserModel guest) {
        gameView.showCommunityGuest(guest);
        // the confirmed guest's own camera goes out on the show's guest stream
        if (gameState2.isChallengerMe()) {
            gameView.streamManager.startPublisher(new StreamTarget(gameState2.getGuestSessionId(), null));
        }
    }

    /** When the answer window closes, the host asks for the players who accepted. */
    @Override
    public void onInvitationTimesUp() {
        if (isHost()) {
            sendGuestCommand("CHECK_GUESTS", null);
        }
    }

    @Override
    public void removeGuestFromShow() {
        sendGuestCommand("REMOVE_GUEST", null);
    }

    @Override
    public long showId() {
        return getGameShowInfo().getGameShowId();
    }

    public final void sendGuestCommand(String subCommand, String guestUserId) {
        Map<String, String> message = new HashMap<>();
        message.put("COMMAND", "GAME_SHOW_COMMUNITY_GUEST");
        message.put("SUB_COMMAND", subCommand);
        if (guestUserId != null) {
            message.put("GUEST_USER_ID", guestUserId);
        }
        hostMessenger.sendHostMessage(message, gameState2);
    }

    // ---- OverflowDialogDelegate ----

    @Override
    public void handleClick(ProfileActionType actionType) {
        launchPadActivity.handleClick(actionType);
    }

    @Override
    public void handleOnDismiss() {
    }

    @Override
    public boolean enableCameraButton() {
        return isHost() || gameState2.isGuestMe();
    }

    @Override
    public boolean enableMuteButton() {
        return isHost() || gameState2.isGuestMe();
    }

    @Override
    public boolean enableReportButton() {
        return !isHost();
    }

    @Override
    public boolean enableRoomButton() {
        return false;
    }

    @Override
    public boolean enableVolumeControl() {
        return true;
    }

    @Override
    public boolean enableResetButton() {
        return false;
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
