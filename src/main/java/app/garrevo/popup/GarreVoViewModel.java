/*
 * Backs the private-match popup by sending user actions to the battle server and feeding server
 * replies into the current game session. Two shared objects do the work: a communication handler
 * and a flow handler, each held in a Lazy field and reached through getCommunicationHandler and
 * getFlowHandler. Calls that need a missing handler are skipped rather than failing. Outgoing
 * requests (create, start, join, replay) are built as maps keyed by COMMAND and sent through the
 * session helper's communication handler. Incoming replies arrive as maps, are converted by
 * parseMatchResponse and handed to the game session. The battle event and game given to
 * setBattleData stay local until pushBattleData copies them onto the handler.
 */
package app.garrevo.popup;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;
import com.draviria.joyride.battle.lightstreamer.ILSMessagingClient;
import com.draviria.joyride.battle.model.BattleEvent;
import com.draviria.joyride.battle.model.GameSession;
import com.draviria.joyride.models.user.UserModel;
import com.draviria.joyride.playground.models.PlaygroundGame;
import com.draviria.joyride.garreVo.model.GarreVoInfo;
import com.draviria.joyride.garreVo.model.GarreVoMatchResponse;
import com.lightstreamer.client.Subscription;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import k.a.a.abtest.AbTestHelper;
import app.battle.analytics.BattleFlowHandler;
import app.battle.analytics.JoyrideUtils;
import app.battle.communication.BattleCommunicationHandler;
import app.battle.communication.BattleSessionHelper;
import app.battle.communication.GameInitRunnable;
import app.battle.model.BattleStep;
import app.concurrent.MainThreadExecutor;
import app.concurrent.ThreadManager;
import app.engage.core.LazyFactory;
import app.gameshow.host.ChannelDefs.ChannelType;
import app.support.AppUtils;
import app.quest.UserService;
import app.util.Utils;

import kotlin.Lazy;
import kotlin.Pair;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class GarreVoViewModel extends ViewModel {
    /**
     * Property references for the two lazy fields: index 0 is the communication handler and index
     * 1 is the flow handler. The getters read this array by those positions.
     */
    public static final KProperty[] delegatedProperties;
    /**
     * Set by setBattleData and copied to the communication handler only when pushBattleData runs.
     * getTemplateParams reads playgroundGame for the genre and display name.
     */
    public BattleEvent battleEvent;
    public PlaygroundGame playgroundGame;
    /**
     * Wraps the provider singleton. The handler is fetched through getValue whenever
     * getCommunicationHandler runs, and the constructor already calls that getter.
     */
    public final Lazy communicationHandler = LazyFactory.lazy(CommunicationHandlerProvider.INSTANCE);
    /**
     * Same pattern for the flow handler, which owns the gameSession that most match methods read.
     */
    public final Lazy flowHandler = LazyFactory.lazy(GameFlowHandlerProvider.INSTANCE);

    static {
        // Slot order must match the indices used in getCommunicationHandler and getFlowHandler.
        KProperty[] properties = new KProperty[2];
        PropertyReference1Impl communicationHandlerRef = new PropertyReference1Impl(
                Reflection.getOrCreateKotlinClass(GarreVoViewModel.class), "mBattleCommunicationHandler",
                "getMBattleCommunicationHandler()Lcom/draviria/joyride/battle/messaging/BattleCommunicationHandler;");
        Reflection.property1(communicationHandlerRef);
        properties[0] = communicationHandlerRef;
        PropertyReference1Impl flowHandlerRef = new PropertyReference1Impl(
                Reflection.getOrCreateKotlinClass(GarreVoViewModel.class), "mBattleGameFlowHandler",
                "getMBattleGameFlowHandler()Lcom/draviria/joyride/battle/helper/BattleFlowHandler;");
        Reflection.property1(flowHandlerRef);
        properties[1] = flowHandlerRef;
        delegatedProperties = properties;
    }

    public GarreVoViewModel() {
        // A null handler yields a null state, which differs from MATCH_NOT_FOUND. The inner block
        // therefore runs, but the second null check skips the assignment.
        BattleCommunicationHandler handler = getCommunicationHandler();
        // A previous "not found" state is kept; anything else restarts the matching
        if (!"MATCH_NOT_FOUND".equals(handler != null ? handler.currentState : null)) {
            BattleCommunicationHandler handler2 = getCommunicationHandler();
            if (handler2 != null) {
                handler2.currentState = "MATCH_INIT";
            }
        }
    }

    /**
     * Only stores the pair. Nothing reaches the handler until pushBattleData, so call this first
     * or the push copies nulls.
     */
    public final void setBattleData(BattleEvent battleEvent, PlaygroundGame playgroundGame) {
        this.battleEvent = battleEvent;
        this.playgroundGame = playgroundGame;
    }

    public final void onCreateMatchReceived(Map<String, ? extends Object> map) {
        // Parsing happens before the handler checks, so a reply is converted even when no session
        // exists to receive it.
        GarreVoMatchResponse response = parseMatchResponse(map);
        BattleFlowHandler flowHandler = getFlowHandler();
        if (flowHandler != null) {
            GameSession gameSession = flowHandler.gameSession;
            if (gameSession != null) {
                gameSession.onCreateMatchReceived(response);
            }
        }
    }

    public final void onPrivateMatchFound(Map<String, ? extends Object> map) {
        // Steps run in this order: game init is queued on the main thread, then listeners and the
        // subscription are torn down, then the reply goes to the session and its server address
        // and session id are recorded.
        BattleCommunicationHandler handler = getCommunicationHandler();
        if (handler != null) {
            MainThreadExecutor mainExecutor = ThreadManager.getInstance().mainExecutor;
            GameInitRunnable runnable = new GameInitRunnable(handler);
            // post only enqueues the runnable, so GameInitRunnable runs later on the main thread's
            // handler, not inline before clearListeners.
            mainExecutor.handler.post(runnable);
        }
        // Stops listening on the private player channel and resets matchmaking once a match is
        // found.
        clearListeners();
        GarreVoMatchResponse response = parseMatchResponse(map);
        BattleFlowHandler flowHandler = getFlowHandler();
        if (flowHandler != null) {
            GameSession gameSession = flowHandler.gameSession;
            if (gameSession != null) {
                gameSession.onPrivateMatchFoundReceived(response);
            }
        }
        String tgtServerAddress = response.getTgtServerAddress();
        String gameSessionId = response.getGameSessionId();
        // Session info is stored only when both values are present. For example, a reply with an
        // address but no game session id leaves the flow handler untouched.
        if (tgtServerAddress != null && gameSessionId != null) {
            BattleFlowHandler flowHandler2 = getFlowHandler();
            if (flowHandler2 != null) {
                flowHandler2.setSessionInfo(tgtServerAddress, gameSessionId);
            }
        }
    }

    /**
     * Returns the handler's state string, such as MATCH_INIT after construction or a kept
     * MATCH_NOT_FOUND. Returns null when there is no handler.
     */
    public final String getMatchState() {
        BattleCommunicationHandler handler = getCommunicationHandler();
        return handler != null ? handler.currentState : null;
    }

    /**
     * Builds placeholder substitutions for popup text, and any null along a lookup chain becomes
     * an empty string. For example, with no game session the room key maps to an empty string,
     * while genre and name still come from playgroundGame. The fName entry is a fixed key, not a
     * placeholder.
     */
    public final HashMap<String, String> getTemplateParams() {
        HashMap<String, String> map = new HashMap<>();
        GameSession session = getGameSession();
        GarreVoInfo garreVoInfo;
        String roomId;
        if (session == null || (garreVoInfo = session.getGarreVoInfo()) == null
                || (roomId = garreVoInfo.getRoomId()) == null) {
            roomId = "";
        }
        map.put("{room_id}", roomId);
        PlaygroundGame game = this.playgroundGame;
        String genre;
        if (game == null || (genre = game.getGenre()) == null) {
            genre = "";
        }
        map.put("{game_genre}", genre);
        PlaygroundGame game2 = this.playgroundGame;
        String gameDisplayName;
        if (game2 == null || (gameDisplayName = game2.getGameDisplayName()) == null) {
            gameDisplayName = "";
        }
        map.put("{game_name}", gameDisplayName);
        map.put("fName", "privateGames");
        return map;
    }

    public final GameSession getGameSession() {
        BattleFlowHandler flowHandler = getFlowHandler();
        return flowHandler != null ? flowHandler.gameSession : null;
    }

    /**
     * Returns null when no handler exists, so callers must check before observing.
     */
    public final MutableLiveData<Pair<String, Map<String, Object>>> getServerMessages() {
        BattleCommunicationHandler handler = getCommunicationHandler();
        return handler != null ? handler.messageLiveData : null;
    }

    public final void pushBattleData() {
        // Copies the current references, including nulls, and overwrites whatever the handler
        // held.
        BattleCommunicationHandler handler = getCommunicationHandler();
        if (handler != null) {
            BattleEvent battleEvent = this.battleEvent;
            PlaygroundGame playgroundGame = this.playgroundGame;
            handler.battleEvent = battleEvent;
            handler.playgroundGame = playgroundGame;
        }
    }

    public final void sendCreateRequest() {
        // The request goes through the session helper's own flow handler and communication handler
        // rather than this view model's getters. The helper, its flow handler and its sender must
        // all be non-null for anything to be sent.
        BattleCommunicationHandler handler = getCommunicationHandler();
        if (handler != null) {
            BattleSessionHelper sessionHelper = handler.getPrivateMatchMakingHandler();
            if (sessionHelper != null) {
                BattleFlowHandler flowHandler = sessionHelper.getFlowHandler();
                if (flowHandler != null) {
                    // Seeded with the command. Later puts add battleId, gameId, userId, userModel
                    // and playerCountPreferences, and any of these may be null.
                    Map map = Utils.newLinkedMapTwo("COMMAND", "PRI_CREATE_REQ");
                    BattleEvent event = flowHandler.getBattleEvent();
                    List<Integer> list = null;
                    // Boxed, so a missing battle event sends null instead of failing.
                    map.put("battleId", event != null ? Long.valueOf(event.getBattleId()) : null);
                    GameSession gameSession = flowHandler.gameSession;
                    PlaygroundGame currentGame;
                    String genre;
                    if (gameSession != null && (currentGame = gameSession.getCurrentGame()) != null) {
                        genre = currentGame.getGenre();
                    } else {
                        genre = null;
                    }
                    // The gameId entry carries the current game's genre value. It is null when
                    // there is no session or current game.
                    map.put("gameId", genre);
                    map.put("userId", AppUtils.getCurrentUserId());
                    map.put("userModel", sessionHelper.buildExtendedUserModel());
                    GameSession gameSession2 = flowHandler.gameSession;
                    if (gameSession2 != null) {
                        PlaygroundGame currentGame2 = gameSession2.getCurrentGame();
                        if (currentGame2 != null) {
                            list = currentGame2.getPlayerCountPreferences();
                        }
                    }
                    map.put("playerCountPreferences", list);
                    BattleCommunicationHandler sender = sessionHelper.getCommunicationHandler();
                    if (sender != null) {
                        sender.sendServerMessage(map);
                    }
                }
            }
        }
    }

    public final void sendStartRequest() {
        // Unlike create, this needs a non-null game session and sends no battleId or userModel.
        // The room id comes from the session's GarreVo info and is null if none was received.
        BattleCommunicationHandler handler = getCommunicationHandler();
        if (handler != null) {
            BattleSessionHelper sessionHelper = handler.getPrivateMatchMakingHandler();
            if (sessionHelper != null) {
                BattleFlowHandler flowHandler = sessionHelper.getFlowHandler();
                if (flowHandler != null) {
                    GameSession gameSession = flowHandler.gameSession;
                    if (gameSession != null) {
                        Map map = Utils.newLinkedMapTwo("COMMAND", "PRI_START_REQ");
                        PlaygroundGame currentGame = gameSession.getCurrentGame();
                        map.put("gameId", currentGame != null ? currentGame.getGenre() : null);
                        map.put("userId", AppUtils.getCurrentUserId());
                        GarreVoInfo garreVoInfo = gameSession.getGarreVoInfo();
                        map.put("roomId", garreVoInfo != null ? garreVoInfo.getRoomId() : null);
                        BattleCommunicationHandler sender = sessionHelper.getCommunicationHandler();
                        if (sender != null) {
                            sender.sendServerMessage(map);
                        }
                    }
                }
            }
        }
    }

    // Any variant except 0 enables friend invites, provided the user has friends
    public final boolean canInviteFriends() {
        // Only the first element of the resolved pair is used. A null variant counts as enabled,
        // so with a null variant and three friends this returns true. With variant 0 it returns
        // false whatever the friend count.
        Integer variant = AbTestHelper.resolveVariant("pvt_friend_invite_abtest", "privateFriendInvite").first;
        if (variant == null || variant.intValue() != 0) {
            UserModel model = UserService.getInstance().retrieveUser();
            if (model.getFriendCount() > 0) {
                return true;
            }
        }
        return false;
    }

    public final boolean isFriendInviteVariantTwo() {
        // Stricter than canInviteFriends: only variant 2 with at least one friend returns true.
        // Whenever this is true, canInviteFriends is true as well.
        Integer variant = AbTestHelper.resolveVariant("pvt_friend_invite_abtest", "privateFriendInvite").first;
        if (variant != null && variant.intValue() == 2) {
            UserModel model = UserService.getInstance().retrieveUser();
            if (model.getFriendCount() > 0) {
                return true;
            }
        }
        return false;
    }

    public final void startGameplay() {
        // Moves the flow to BATTLE_GAMEPLAY, and does nothing when no flow handler is available.
        BattleFlowHandler flowHandler = getFlowHandler();
        if (flowHandler != null) {
            flowHandler.setBattleStep(BattleStep.BATTLE_GAMEPLAY);
        }
    }

    /**
     * The messaging client is initialised before use because subscribe goes through
     * handler.lsClient.
     */
    public final void subscribePrivatePlayer() {
        // If lsClient is still null after initialisation, no subscription is made and no error is
        // reported.
        BattleCommunicationHandler handler = getCommunicationHandler();
        if (handler != null) {
            handler.initMessagingClient();
            Subscription subscription = JoyrideUtils.createPrivatePlayerSubscription();
            ILSMessagingClient messagingClient = handler.lsClient;
            if (messagingClient != null) {
                messagingClient.subscribe(subscription, ChannelType.PRIVATE_PLAYER.getChannelPrefix());
            }
        }
    }

    public final void clearListeners() {
        // The listener is detached before reset and unsubscribe, so it is already gone when the
        // matchmaking helper resets.
        BattleCommunicationHandler handler = getCommunicationHandler();
        if (handler != null) {
            ILSMessagingClient messagingClient = handler.lsClient;
            if (messagingClient != null) {
                messagingClient.setListener(null);
            }
            handler.getPrivateMatchMakingHandler().reset();
            ILSMessagingClient messagingClient2 = handler.lsClient;
            if (messagingClient2 != null) {
                // Unsubscribes with a newly built subscription from the same factory used in
                // subscribePrivatePlayer, not with the instance that was subscribed.
                messagingClient2.unsubscribe(JoyrideUtils.createPrivatePlayerSubscription());
            }
        }
    }

    // Converts the raw server payload into a response object via a JSON tree
    public final GarreVoMatchResponse parseMatchResponse(Map<String, ? extends Object> map) {
        // A new Gson is made per call. Keys missing from the map leave the matching response
        // fields at their defaults, and unrecognised keys are ignored.
        Gson gson = new Gson();
        return gson.fromJson(gson.toJsonTree(map), GarreVoMatchResponse.class);
    }

    public final void sendReplayRequest(String roomId) {
        // Same payload as the create request plus the given roomId. The LinkedHashMap keeps
        // insertion order, so COMMAND comes first, then roomId and battleId.
        List<Integer> list = null;
        BattleCommunicationHandler handler = getCommunicationHandler();
        if (handler != null) {
            BattleSessionHelper sessionHelper = handler.getPrivateMatchMakingHandler();
            if (sessionHelper != null) {
                BattleFlowHandler flowHandler = sessionHelper.getFlowHandler();
                if (flowHandler != null) {
                    Map<String, Object> map = new LinkedHashMap<>();
                    map.put("COMMAND", "PRI_REPLAY_REQ");
                    map.put("roomId", roomId);
                    BattleEvent event = flowHandler.getBattleEvent();
                    map.put("battleId", event != null ? Long.valueOf(event.getBattleId()) : null);
                    GameSession gameSession = flowHandler.gameSession;
                    PlaygroundGame currentGame;
                    String genre;
                    if (gameSession != null && (currentGame = gameSession.getCurrentGame()) != null) {
                        genre = currentGame.getGenre();
                    } else {
                        genre = null;
                    }
                    map.put("gameId", genre);
                    map.put("userId", AppUtils.getCurrentUserId());
                    map.put("userModel", sessionHelper.buildExtendedUserModel());
                    GameSession gameSession2 = flowHandler.gameSession;
                    if (gameSession2 != null) {
                        PlaygroundGame currentGame2 = gameSession2.getCurrentGame();
                        if (currentGame2 != null) {
                            list = currentGame2.getPlayerCountPreferences();
                        }
                    }
                    map.put("playerCountPreferences", list);
                    BattleCommunicationHandler sender = sessionHelper.getCommunicationHandler();
                    if (sender != null) {
                        sender.sendServerMessage(map);
                    }
                }
            }
        }
    }

    /**
     * Requires a game session. Sends the caller's roomId with the genre, user id and extended user
     * model, but no battleId or player count preferences.
     */
    public final void sendJoinRequest(String roomId) {
        BattleCommunicationHandler handler = getCommunicationHandler();
        if (handler != null) {
            BattleSessionHelper sessionHelper = handler.getPrivateMatchMakingHandler();
            if (sessionHelper != null) {
                BattleFlowHandler flowHandler = sessionHelper.getFlowHandler();
                if (flowHandler != null) {
                    GameSession gameSession = flowHandler.gameSession;
                    if (gameSession != null) {
                        Map map = Utils.newLinkedMapTwo("COMMAND", "PRI_JOIN_REQ");
                        PlaygroundGame currentGame = gameSession.getCurrentGame();
                        map.put("gameId", currentGame != null ? currentGame.getGenre() : null);
                        map.put("userId", AppUtils.getCurrentUserId());
                        map.put("userModel", sessionHelper.buildExtendedUserModel());
                        map.put("roomId", roomId);
                        BattleCommunicationHandler sender = sessionHelper.getCommunicationHandler();
                        if (sender != null) {
                            sender.sendServerMessage(map);
                        }
                    }
                }
            }
        }
    }

    /**
     * Counterpart of startGameplay that sets BATTLE_ENDS, and it is skipped when no flow handler
     * exists.
     */
    public final void endBattle() {
        BattleFlowHandler flowHandler = getFlowHandler();
        if (flowHandler != null) {
            flowHandler.setBattleStep(BattleStep.BATTLE_ENDS);
        }
    }

    public final BattleCommunicationHandler getCommunicationHandler() {
        Lazy lazy = communicationHandler;
        KProperty property = delegatedProperties[0];
        // The cast assumes the provider returned a BattleCommunicationHandler; any other type
        // throws ClassCastException here.
        return (BattleCommunicationHandler) lazy.getValue();
    }

    public final BattleFlowHandler getFlowHandler() {
        Lazy lazy = this.flowHandler;
        KProperty property = delegatedProperties[1];
        // The cast assumes the provider returned a BattleFlowHandler; any other type throws
        // ClassCastException here.
        return (BattleFlowHandler) lazy.getValue();
    }
}
