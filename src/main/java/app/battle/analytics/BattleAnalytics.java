/*
 * Builds analytics parameter maps for battle screens and sends them out in two ways: as named
 * events through BiEventManager, or as generic click requests posted on the EventBus. The data
 * comes from the battleEvent and playgroundGame fields, which setGameContext fills while also
 * choosing eventName, and from three lazily looked-up collaborators. Those are the user model, a
 * flow handler that exposes the game session, match request and selected game, and a communication
 * handler whose subscribedChannelKey holds the user's own battle result. The view-tracking methods
 * log under eventName, so setGameContext should run before them. Shared helpers supply the
 * opponent state, the game-mode label and the public-games FUE flag, and the $default methods fill
 * omitted arguments from a bit mask before delegating.
 */
package app.battle.analytics;

import app.adjust.request.EventRequest;
import app.analytics2.BiEventManager;
import com.draviria.joyride.models.AppParamModel;
import app.battle.communication.BattleCommunicationHandler;
import app.battle.model.BattleOutcome;
import app.engage.core.LazyFactory;
import app.fue.FueManager;
import app.fue.FueStep;
import app.quest.UserManager;
import app.support.AppUtils;
import app.util.Utils;

import com.draviria.joyride.battle.model.BattleEvent;
import com.draviria.joyride.battle.model.BattleMatchRequest;
import com.draviria.joyride.battle.model.GameSession;
import com.draviria.joyride.battle.model.GameSessionPlayer;
import com.draviria.joyride.diff.local.enums.GameMode;
import com.draviria.joyride.models.user.ExtendedUserModel;
import com.draviria.joyride.models.user.UserGameDetail;
import com.draviria.joyride.models.user.UserModel;
import com.draviria.joyride.playground.models.PlaygroundGame;
import com.draviria.joyride.garreVo.model.GarreVoInfo;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
import kotlin.text.StringsKt;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds the current battle context as mutable public fields, so every tracking call reports
 * whatever setGameContext or a direct assignment stored last.
 */
public final class BattleAnalytics {

    /**
     * Property references for the three lazy values, in the order userInfo, flow handler,
     * communication handler; the getters read indexes 0, 1 and 2 to match that order.
     */
    public static final KProperty[] properties;
    /**
     * Event name used by trackBattleView, trackViewOpen and trackViewState; it stays null until
     * setGameContext or a direct assignment sets it.
     */
    public String eventName;
    /**
     * Game whose genre is matched against the user's game details and reported as game_name and
     * clickDetailsSeven; it may be null, and every reader checks for that.
     */
    public PlaygroundGame playgroundGame;
    /**
     * Source of battle_id, the entry cost and the currency code; when it is null, those values
     * come out as the text "null" or as -1, depending on the method.
     */
    public BattleEvent battleEvent;
    public final Lazy userInfoDelegate;
    public final Lazy flowHandlerDelegate;
    public final Lazy communicationHandlerDelegate;

    static {
        // The three property references are built once per class load and collected into
        // properties below.
        PropertyReference1Impl userInfoProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(BattleAnalytics.class), "userInfo", "getUserInfo()Lcom/draviria/joyride/models/user/UserModel;");
        Reflection.property1(userInfoProperty);
        PropertyReference1Impl flowHandlerProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(BattleAnalytics.class), "mBattleFlowHandler", "getMBattleFlowHandler()Lcom/draviria/joyride/battle/helper/BattleFlowHandler;");
        Reflection.property1(flowHandlerProperty);
        PropertyReference1Impl communicationHandlerProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(BattleAnalytics.class), "mBattleCommunicationHandler", "getMBattleCommunicationHandler()Lcom/draviria/joyride/battle/messaging/BattleCommunicationHandler;");
        Reflection.property1(communicationHandlerProperty);

        properties = new KProperty[]{userInfoProperty, flowHandlerProperty, communicationHandlerProperty};
    }

    /**
     * Each collaborator is wrapped in a lazy supplier, so nothing is looked up during
     * construction; the lookup is deferred until the matching getter first asks for the value.
     */
    public BattleAnalytics() {
        this.userInfoDelegate = LazyFactory.lazy(() -> UserManager.getInstance().getUserModel());
        this.flowHandlerDelegate = LazyFactory.lazy(() -> Utils.getManager("AppManager.getInstance()"));
        this.communicationHandlerDelegate = LazyFactory.lazy(() -> Utils.getRouter("AppManager.getInstance()"));
    }

    /**
     * Returns the communication handler from its lazy delegate; callers treat a null result as "no
     * stored result".
     */
    public final BattleCommunicationHandler getBattleCommunicationHandler() {
        Lazy lazy = this.communicationHandlerDelegate;
        KProperty kProperty = properties[2];
        return (BattleCommunicationHandler) lazy.getValue();
    }

    /**
     * Returns the flow handler from its lazy delegate; every tracking method re-reads it and
     * null-checks it before walking to the session, match request or selected game.
     */
    public final BattleFlowHandler getBattleFlowHandler() {
        Lazy lazy = this.flowHandlerDelegate;
        KProperty kProperty = properties[1];
        return (BattleFlowHandler) lazy.getValue();
    }

    /**
     * Returns the user model; callers pass it to checkExpressionValueIsNotNull, so a null user
     * model fails there instead of being skipped.
     */
    public final UserModel getUserInfo() {
        Lazy lazy = this.userInfoDelegate;
        KProperty kProperty = properties[0];
        return (UserModel) lazy.getValue();
    }

    /**
     * Describes the opponent's side of the battle as one of "abandoned", "lost", "won", "pending"
     * or "tied". An abandoned opponent wins over any stored result. When there is no handler or no
     * key, the result is null, which matches none of the outcome names, so the method returns
     * "tied".
     */
    public final String getOpponentState() {
        BattleFlowHandler flowHandler = getBattleFlowHandler();
        String result = null;
        GameSession gameSession;
        GameSessionPlayer opponentGameState;
        // Either a missing flow handler or a missing session leaves opponentGameState null, and
        // then the abandonment check is skipped.
        if (flowHandler != null && (gameSession = flowHandler.gameSession) != null) {
            opponentGameState = gameSession.getOpponentGameState();
        } else {
            opponentGameState = null;
        }
        if (opponentGameState != null) {
            GameSessionPlayer.State playerState = opponentGameState.getPlayerState();
            // Only the ABANDONED state short-circuits; any other player state falls through to the
            // result lookup below.
            if (playerState != null && playerState == GameSessionPlayer.State.ABANDONED) {
                return "abandoned";
            }
        }
        // The stored result is read as the outcome enum's name, so it is compared with WIN.name(),
        // LOSE.name() and PENDING.name() as plain strings.
        BattleCommunicationHandler communicationHandler = getBattleCommunicationHandler();
        if (communicationHandler != null) {
            result = communicationHandler.subscribedChannelKey;
        }
        // The stored result is the user's own; the opponent's state is its reverse.
        return Intrinsics.areEqual((Object) result, (Object) BattleOutcome.WIN.name()) ? "lost"
                : Intrinsics.areEqual((Object) result, (Object) BattleOutcome.LOSE.name()) ? "won"
                : Intrinsics.areEqual((Object) result, (Object) BattleOutcome.PENDING.name()) ? "pending" : "tied";
    }

    /**
     * True only when the first-use flow is unfinished and its current step is either
     * PublicGameRematch or PublicGameFriendRequest; a finished flow returns false without checking
     * the step.
     */
    public final boolean isPublicGameFue() {
        FueManager fueManager = FueManager.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(fueManager, "FueManager.getInstance()");
        boolean completed = fueManager.isFinished();
        boolean result = false;
        if (completed) {
            return false;
        }
        FueManager fueManager2 = FueManager.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(fueManager2, "FueManager.getInstance()");
        // The step is fetched again from a new getInstance call for each comparison; both steps
        // lead to true, and any other step returns false.
        if (fueManager2.getCurrentStep() != FueStep.PublicGameRematch) {
            FueManager fueManager3 = FueManager.getInstance();
            Intrinsics.checkExpressionValueIsNotNull(fueManager3, "FueManager.getInstance()");
            if (fueManager3.getCurrentStep() != FueStep.PublicGameFriendRequest) {
                return result;
            }
        }
        return true;
    }

    /**
     * Replaces omitted arguments according to mask bits: 16 gives userScore -1, 32 gives
     * opponentScore -1, 64 gives a null map, 128 gives a null viewTrigger and 256 gives a null
     * matchType. For example, mask 448 (64+128+256) keeps both scores and nulls the last three
     * arguments.
     */
    public static void trackBattleView$default(BattleAnalytics battleAnalytics, String viewName, String battleState, long lapsedTime, long totalTime, long userScore, long opponentScore, Map map, String viewTrigger, String matchType, int mask) {
        battleAnalytics.trackBattleView(viewName, battleState, lapsedTime, totalTime, (mask & 16) != 0 ? -1L : userScore, (mask & 32) != 0 ? -1L : opponentScore, (mask & 64) != 0 ? null : map, (mask & 128) != 0 ? null : viewTrigger, (mask & 256) != 0 ? null : matchType);

    }

    /**
     * Builds one battle-view event from the session, game, battle and user state, adds
     * state-specific keys, merges extraParams, and logs it under eventName.
     */
    public final void trackBattleView(String viewName, String battleState, long lapsedTime, long totalTime, long userScore, long opponentScore, Map<String, String> extraParams, String viewTrigger, String matchType) {
        // viewName and battleState must not be null; battleState in particular is used as a switch
        // key below, where null would throw.
        if (viewName == null) {
            Intrinsics.checkParameterIsNotNull(null, "viewName");
            throw null;
        }
        if (battleState == null) {
            Intrinsics.checkParameterIsNotNull(null, "battleState");
            throw null;
        }
        // Insertion-ordered map, so keys keep the order in which they are put; a repeated key
        // keeps its first position but takes the later value.
        Map<String, String> params = new LinkedHashMap<>();
        BattleFlowHandler flowHandler = getBattleFlowHandler();
        String gameSessionId;
        if (flowHandler != null) {
            gameSessionId = flowHandler.gameSessionId;
        } else {
            gameSessionId = null;
        }
        BattleFlowHandler flowHandler2 = getBattleFlowHandler();
        GameSession gameSession;
        GameSessionPlayer opponentGameState;
        if (flowHandler2 != null && (gameSession = flowHandler2.gameSession) != null) {
            opponentGameState = gameSession.getOpponentGameState();
        } else {
            opponentGameState = null;
        }
        BattleFlowHandler flowHandler3 = getBattleFlowHandler();
        GameSession gameSession2;
        ExtendedUserModel opponentInfo;
        if (flowHandler3 != null && (gameSession2 = flowHandler3.gameSession) != null) {
            opponentInfo = gameSession2.getOpponentInfo();
        } else {
            opponentInfo = null;
        }
        BattleFlowHandler flowHandler4 = getBattleFlowHandler();
        String opponentRequestId;
        if (flowHandler4 != null) {
            opponentRequestId = flowHandler4.getOpponentRequestId();
        } else {
            opponentRequestId = null;
        }
        BattleFlowHandler flowHandler5 = getBattleFlowHandler();
        BattleMatchRequest matchRequest;
        if (flowHandler5 != null) {
            matchRequest = flowHandler5.matchRequest;
        } else {
            matchRequest = null;
        }
        // room_id and host_id are added only when the session, its GarreVoInfo and the individual
        // id are all present; otherwise the key is left out rather than written as "null".
        BattleFlowHandler flowHandler6 = getBattleFlowHandler();
        if (flowHandler6 != null) {
            GameSession session = flowHandler6.gameSession;
            if (session != null) {
                GarreVoInfo garreVoInfo = session.getGarreVoInfo();
                if (garreVoInfo != null) {
                    String roomId = garreVoInfo.getRoomId();
                    if (roomId != null) {
                        params.put("room_id", roomId);
                    }
                }
            }
        }
        BattleFlowHandler flowHandler7 = getBattleFlowHandler();
        if (flowHandler7 != null) {
            GameSession session = flowHandler7.gameSession;
            if (session != null) {
                GarreVoInfo garreVoInfo = session.getGarreVoInfo();
                if (garreVoInfo != null) {
                    String leaderId = garreVoInfo.getLeaderId();
                    if (leaderId != null) {
                        params.put("host_id", leaderId);
                    }
                }
            }
        }
        params.put("view_name", viewName);
        params.put("battle_state", battleState);
        // Finds the first user game detail whose gameId equals the current game's genre. If
        // playgroundGame is null, the comparison is against null, so a detail with a null gameId
        // would match.
        UserModel userInfo = getUserInfo();
        Intrinsics.checkExpressionValueIsNotNull(userInfo, "userInfo");
        Iterable userGameDetails = userInfo.getUserGameDetails();
        if (userGameDetails != null) {
            UserGameDetail detail = null;
            for (Object item : userGameDetails) {
                String gameId = ((UserGameDetail) item).getGameId();
                PlaygroundGame game = this.playgroundGame;
                if (Intrinsics.areEqual((Object) gameId, game != null ? (Object) game.getGenre() : (Object) null)) {
                    detail = (UserGameDetail) item;
                    break;
                }
            }
            if (detail != null) {
                double affinityScore = detail.getAffinityScore();
                // The affinity is scaled by 100 and truncated, so 0.756 becomes 75.6 and is sent
                // as "75"; addBaseClickDetails sends the same score unscaled.
                params.put("affinity_score", String.valueOf((int) (affinityScore * 100)));
            }
        }
        PlaygroundGame playgroundGame = this.playgroundGame;
        if (playgroundGame != null) {
            String genre = playgroundGame.getGenre();
            if (genre != null) {
                params.put("game_name", genre);
            }
        }
        PlaygroundGame playgroundGame2 = this.playgroundGame;
        if (playgroundGame2 != null) {
            params.put("player_count", String.valueOf(playgroundGame2.getMinimumPlayerCount()));
        }
        BattleEvent battleEvent = this.battleEvent;
        // String.valueOf on a null Long yields the text "null", so battle_id is always present,
        // even without a battle event.
        params.put("battle_id", String.valueOf(battleEvent != null ? Long.valueOf(battleEvent.getBattleId()) : null));
        BattleEvent battleEvent2 = this.battleEvent;
        if (battleEvent2 != null) {
            BigDecimal entryCostValue = battleEvent2.getEntryCostValue();
            if (entryCostValue != null) {
                String entryCost = entryCostValue.toString();
                Intrinsics.checkExpressionValueIsNotNull((Object) entryCost, "it.toString()");
                params.put("entry_cost", entryCost);
            }
        }
        BattleFlowHandler flowHandler8 = getBattleFlowHandler();
        if (flowHandler8 != null) {
            GameSession session = flowHandler8.gameSession;
            if (session != null) {
                params.put("current_players", String.valueOf(session.getCurrentlyMatchedPlayersCount()));
            }
        }
        BattleFlowHandler flowHandler9 = getBattleFlowHandler();
        if (flowHandler9 != null) {
            GameSession session = flowHandler9.gameSession;
            if (session != null) {
                // Matched players are mapped through MatchedPlayerTransform and joined with commas
                // into a single value.
                params.put("current_players_list",
                        LazyFactory.joinToString(java.util.Arrays.asList(session.getCurrentlyMatchedPlayers()), ",", null, null, 0, null, MatchedPlayerTransform.INSTANCE, 30));
            }
        }
        BattleEvent battleEvent3 = this.battleEvent;
        params.put("entry_currency", String.valueOf(battleEvent3 != null ? battleEvent3.getCurrencyCode() : null));
        UserManager userManager = UserManager.getInstance();
        // "1" only when a UserManager exists and reports admin; otherwise "0".
        params.put("battle_type", userManager != null && userManager.isAdmin() ? "1" : "0");
        params.put("lapsed_time", String.valueOf(lapsedTime));
        params.put("total_time", String.valueOf(totalTime));
        String requestId;
        // Either a missing match request or a missing request id is sent as an empty string, so
        // request_id is always present.
        if (matchRequest == null || (requestId = matchRequest.getRequestId()) == null) {
            requestId = "";
        }
        params.put("request_id", requestId);
        if (viewTrigger != null) {
            params.put("view_trigger", viewTrigger);
        }
        // Result states add the session id and scores, match states add only the session and
        // opponent ids, and the search states add only the opponent request id or the match type.
        // Any other state adds nothing extra. Opponent keys need opponentInfo to be present.
        switch (battleState) {
            case "Game Tied":
            case "you_won":
            case "you_lost":
            case "pending":
            case "game_over":
                params.put("g_session_id", String.valueOf(gameSessionId));
                params.put("user_score", String.valueOf(userScore));
                if (opponentInfo != null) {
                    params.put("opponent_id", String.valueOf(opponentInfo.getUserId()));
                    params.put("opp_request_id", opponentRequestId == null ? "" : opponentRequestId);
                    params.put("opponent_score", String.valueOf(opponentScore));
                    params.put("opponent_abandonment_timestamp",
                            String.valueOf(opponentGameState != null ? opponentGameState.getAbandonedTime() : -1L));
                    // This reverses the stored user result, so a stored WIN is reported here as
                    // "lost"; an abandoned opponent overrides that with "abandoned".
                    params.put("opponent_state", getOpponentState());
                }
                break;
            case "game_start":
            case "matchmaking_complete":
            case "match_found":
                params.put("g_session_id", String.valueOf(gameSessionId));
                if (opponentInfo != null) {
                    params.put("opponent_id", String.valueOf(opponentInfo.getUserId()));
                    params.put("opp_request_id", opponentRequestId == null ? "" : opponentRequestId);
                }
                break;
            // The state strings are matched exactly and are case-sensitive, so "Game Tied" and
            // "game_over" must be passed exactly as listed.
            case "looking for new opponent":
                params.put("opp_request_id", opponentRequestId == null ? "" : opponentRequestId);
                break;
            case "looking_for_match":
                if (matchType != null) {
                    params.put("match_type", matchType);
                }
                break;
            default:
                break;
        }
        // The game-mode label is put before extraParams, so a caller can override it or any
        // earlier key by passing the same key.
        params.put("battle_game_type", getGameModeLabel());
        if (extraParams != null) {
            params.putAll(extraParams);
        }
        // The FUE marker is put after extraParams, so it wins over a caller value for field_18. It
        // applies only to the BATTLE event name, with the flow on a public-game step and the
        // remote parameter enabled.
        if (Intrinsics.areEqual((Object) this.eventName, (Object) BattleGameType.BATTLE.getEventName()) && isPublicGameFue() && AppParamModel.getInstance().shouldEnablePublicFue()) {
            params.put("field_18", "Public Games FUE");
        }
        BiEventManager.getDefaultInstance().logEventWithParams(this.eventName, params);
    }

    /**
     * Assembles a label from three parts: the selected game's mode name, a player-count suffix and
     * a chat suffix, passed in that order to Utils.concatThreeDup. For example, a game with two
     * default players and a social config of {"enableChat":true} yields its mode name with
     * "_multi_player" and "_chat_enabled".
     */
    public final String getGameModeLabel() {
        BattleFlowHandler flowHandler = getBattleFlowHandler();
        Object absent = null;
        PlaygroundGame selectedGame;
        GameMode gameMode;
        String gameModeName;
        if (flowHandler != null && (selectedGame = flowHandler.selectedGame) != null && (gameMode = selectedGame.getGameMode()) != null) {
            gameModeName = gameMode.name();
        } else {
            gameModeName = null;
        }
        BattleFlowHandler flowHandler2 = getBattleFlowHandler();
        PlaygroundGame selectedGame2;
        int defaultPlayerCount;
        if (flowHandler2 != null && (selectedGame2 = flowHandler2.selectedGame) != null) {
            defaultPlayerCount = selectedGame2.getDefaultPlayerCount();
        } else {
            // Without a selected game, the count defaults to 1, which selects "_single_player";
            // the mode name is then null as well.
            defaultPlayerCount = 1;
        }
        String playerSuffix = defaultPlayerCount > 1 ? "_multi_player" : "_single_player";
        BattleFlowHandler flowHandler3 = getBattleFlowHandler();
        PlaygroundGame selectedGame3;
        if (flowHandler3 != null) {
            selectedGame3 = flowHandler3.selectedGame;
        } else {
            selectedGame3 = null;
        }
        String socialConfig;
        Map<String, Object> config;
        boolean chatEnabled;
        // The social config is parsed as JSON only when present, and the key must exist; the
        // parsed map's containsKey is called directly.
        if (selectedGame3 != null && (socialConfig = selectedGame3.getSocialConfig()) != null
                && (config = AppUtils.jsonToObjectMap(socialConfig)).containsKey("enableChat")) {
            Object enableChat = config.get("enableChat");
            // Only a Boolean true enables chat; a string "true", a number or a null value all
            // count as disabled.
            chatEnabled = Intrinsics.areEqual((Boolean) (enableChat instanceof Boolean ? enableChat : absent), Boolean.valueOf(true));
        } else {
            chatEnabled = false;
        }
        return Utils.concatThreeDup(gameModeName, playerSuffix, chatEnabled ? "_chat_enabled" : "_chat_disabled");
    }

    /**
     * Shortest overload; mask 120 (8+16+32+64) sets all three detail longs to -1 and detailTwo to
     * null.
     */
    public final void trackButtonClick(String buttonName, String viewName, DialogButton eventType) {
        trackButtonClick$default(this, buttonName, viewName, eventType, 0L, 0L, 0L, null, 120);
    }

    /**
     * Mask 64 only nulls detailTwo and passes the three longs through unchanged.
     */
    public final void trackButtonClick(String buttonName, String viewName, DialogButton eventType, long detailEleven, long detailTwentySix, long detailTwentySeven) {
        trackButtonClick$default(this, buttonName, viewName, eventType, detailEleven, detailTwentySix, detailTwentySeven, null, 64);
    }

    /**
     * Builds a click payload keyed as clickDetails fields, with content chosen by eventType, and
     * posts it as a NOTIFICATION_GENERIC_CLICK request. buttonName, viewName and eventType must
     * not be null.
     */
    public final void trackButtonClick(String buttonName, String viewName, DialogButton eventType, long detailEleven, long detailTwentySix, long detailTwentySeven, String detailTwo) {
        if (buttonName == null) {
            Intrinsics.checkParameterIsNotNull(null, "buttonName");
            throw null;
        } else if (viewName == null) {
            Intrinsics.checkParameterIsNotNull(null, "viewName");
            throw null;
        } else if (eventType == null) {
            Intrinsics.checkParameterIsNotNull(null, "eventType");
            throw null;
        } else {
            Map linkedHashMap = new LinkedHashMap();
            BattleFlowHandler flowHandler = getBattleFlowHandler();
            GameSession gameSession = flowHandler != null ? flowHandler.gameSession : null;
            GameSessionPlayer opponentGameState = gameSession != null ? gameSession.getOpponentGameState() : null;
            linkedHashMap.put("viewName", viewName);
            linkedHashMap.put("buttonName", buttonName);
            // Base details go in before the switch, so a case that puts the same key, such as
            // clickDetailsSix or clickDetailsTwo, replaces the base value.
            addBaseClickDetails(linkedHashMap);
            switch (eventType) {
                case EXIT_BATTLE:
                    BattleEvent battleEvent = this.battleEvent;
                    linkedHashMap.put("clickDetailsOne", String.valueOf(battleEvent != null ? battleEvent.getEntryCostValue() : null));
                    addClickDetails(linkedHashMap, detailEleven, detailTwentySix, detailTwentySeven);
                    break;
                // Here the caller's view name moves to clickDetailsOne, and viewName is
                // overwritten with this dialog button's name.
                case ABANDON_BATTLE_CONFIRMATION:
                    linkedHashMap.put("clickDetailsOne", viewName);
                    linkedHashMap.put("viewName", String.valueOf(DialogButton.ABANDON_BATTLE_CONFIRMATION.getButtonName()));
                    addClickDetails(linkedHashMap, detailEleven, detailTwentySix, detailTwentySeven);
                    break;
                case ADD_MONEY:
                case CHALLENGE_AGAIN:
                case MATCH_OTHER:
                case RESULT_SCREEN_CANCEL:
                case BATTLE_EXPIRE:
                    // The stored user result is mapped directly here (WIN to "won"), while
                    // device_id below gets the reversed opponent view from getOpponentState. Any
                    // unknown or missing key becomes "tied".
                    BattleCommunicationHandler battleCommunicationHandler = getBattleCommunicationHandler();
                    String battleResult = battleCommunicationHandler != null ? battleCommunicationHandler.subscribedChannelKey : null;
                    String resultLabel;
                    if (battleResult != null) {
                        switch (battleResult) {
                            case "PENDING":
                                resultLabel = "pending";
                                break;
                            case "WIN":
                                resultLabel = "won";
                                break;
                            case "LOSE":
                                resultLabel = "lost";
                                break;
                            default:
                                resultLabel = "tied";
                                break;
                        }
                    } else {
                        resultLabel = "tied";
                    }
                    linkedHashMap.put("clickDetailsOne", resultLabel);
                    addClickDetails(linkedHashMap, detailEleven, detailTwentySix, detailTwentySeven);
                    // An abandoned time is stored as a Long when the opponent state exists;
                    // otherwise -1 is stored as an Integer.
                    linkedHashMap.put("clickDetailsThirty", opponentGameState != null ? (Object) Long.valueOf(opponentGameState.getAbandonedTime()) : Integer.valueOf(-1));
                    linkedHashMap.put("device_id", getOpponentState());
                    break;
                case OPPONENT_ACCEPT:
                    linkedHashMap.put("clickDetailsOne", String.valueOf(eventType.getButtonName()));
                    addClickDetails(linkedHashMap, detailEleven, detailTwentySix, detailTwentySeven);
                    linkedHashMap.put("clickDetailsThirty", opponentGameState != null ? (Object) Long.valueOf(opponentGameState.getAbandonedTime()) : Integer.valueOf(-1));
                    linkedHashMap.put("device_id", getOpponentState());
                    break;
                // Only the entry cost and wallet amount are sent for this case, and
                // addClickDetails is not called. The wallet and its amount are dereferenced
                // without null checks.
                case INSUFFICIENT_BALANCE:
                    BattleEvent currentEvent = this.battleEvent;
                    linkedHashMap.put("clickDetailsOne", String.valueOf(currentEvent != null ? currentEvent.getEntryCostValue() : null));
                    UserModel userInfo = getUserInfo();
                    Intrinsics.checkExpressionValueIsNotNull(userInfo, "userInfo");
                    String walletAmount = userInfo.getUserWallet().getAmount().toString();
                    Intrinsics.checkExpressionValueIsNotNull((Object) walletAmount, "userInfo.userWallet.amount.toString()");
                    linkedHashMap.put("clickDetailsTwo", walletAmount);
                    break;
                // Match-making buttons report the configured match-making time for the selected
                // game's genre, which may be null. This is the only case that uses detailTwo, and
                // only when it is non-null.
                case CANCEL_MATCH_MAKING:
                case RETRY_MATCH_MAKING:
                case OTHER_GAME_PLAY:
                case MATCH_NOT_FOUND_EXIT:
                    linkedHashMap.put("clickDetailsOne", String.valueOf(eventType.getButtonName()));
                    BattleFlowHandler gameFlowHandler = getBattleFlowHandler();
                    String genre = null;
                    if (gameFlowHandler != null) {
                        PlaygroundGame selectedGame = gameFlowHandler.selectedGame;
                        if (selectedGame != null) {
                            genre = selectedGame.getGenre();
                        }
                    }
                    linkedHashMap.put("clickDetailsSix", BattleConfig.accessor.getMatchMakingTime(genre));
                    linkedHashMap.put("clickDetailsEleven", Long.valueOf(detailEleven));
                    if (detailTwo != null) {
                        linkedHashMap.put("clickDetailsTwo", detailTwo);
                        break;
                    }
                    break;
                // This "FUE" value is replaced below when the public-games FUE condition also
                // holds.
                case BATTLE_GAME_SELECTED_FUE:
                    linkedHashMap.put("clickDetailsNine", "FUE");
                    break;
                default:
                    break;
            }
            // The game-mode label and the optional FUE marker are added after the switch, so every
            // event type carries clickDetailsSixteen.
            linkedHashMap.put("clickDetailsSixteen", getGameModeLabel());
            if (isPublicGameFue() && AppParamModel.getInstance().shouldEnablePublicFue()) {
                linkedHashMap.put("clickDetailsNine", "Public Games FUE");
            }
            // The payload is posted whatever the event type; the separate abandoned action is
            // tracked only after posting.
            EventBus.getDefault().post(new EventRequest("NOTIFICATION_GENERIC_CLICK", linkedHashMap));
            DialogButton dialogButton = DialogButton.ABANDON_BATTLE_CONFIRMATION;
            // Counts as an abandonment only for the confirmation dialog when the pressed button's
            // text equals "Okay", ignoring case.
            if (eventType == dialogButton && StringsKt.equals(buttonName,
                    "Okay", true)) {
                BiEventManager.getDefaultInstance().trackUserAction("battle_abandoned");
            }
        }
    }

    /**
     * Mask bits 8, 16 and 32 turn detailEleven, detailTwentySix and detailTwentySeven into -1, and
     * bit 64 nulls detailTwo; for example, mask 24 replaces only the first two longs.
     */
    public static void trackButtonClick$default(BattleAnalytics battleAnalytics, String buttonName, String viewName, DialogButton dialogButton, long detailEleven, long detailTwentySix, long detailTwentySeven, String detailTwo, int mask) {
        battleAnalytics.trackButtonClick(buttonName, viewName, dialogButton, (mask & 8) != 0 ? -1L : detailEleven, (mask & 16) != 0 ? -1L : detailTwentySix, (mask & 32) != 0 ? -1L : detailTwentySeven, (mask & 64) != 0 ? null : detailTwo);

    }

    /**
     * Adds the currency, session id, game duration and the three caller-supplied numbers, plus the
     * opponent id when known. It overwrites any clickDetailsTwo or clickDetailsSix already in the
     * map.
     */
    public final void addClickDetails(Map<String, Object> map, long detailEleven, long detailTwentySix, long detailTwentySeven) {
        BattleFlowHandler flowHandler = getBattleFlowHandler();
        String absent = null;
        GameSession gameSession;
        ExtendedUserModel opponentInfo;
        if (flowHandler != null && (gameSession = flowHandler.gameSession) != null) {
            opponentInfo = gameSession.getOpponentInfo();
        } else {
            opponentInfo = null;
        }
        BattleEvent battleEvent = this.battleEvent;
        map.put("clickDetailsTwo", String.valueOf(battleEvent != null ? battleEvent.getCurrencyCode() : null));
        BattleFlowHandler flowHandler2 = getBattleFlowHandler();
        map.put("clickDetailsThree", String.valueOf(flowHandler2 != null ? flowHandler2.gameSessionId : absent));
        PlaygroundGame playgroundGame = this.playgroundGame;
        Integer duration;
        // A missing game or a missing duration is reported as -1.
        if (playgroundGame == null || (duration = playgroundGame.getDuration()) == null) {
            duration = -1;
        }
        map.put("clickDetailsSix", duration);
        map.put("clickDetailsEleven", detailEleven);
        map.put("clickDetailsTwentySix", detailTwentySix);
        map.put("clickDetailsTwentySeven", detailTwentySeven);
        // clickDetailsTwentyEight is left out entirely when there is no session or opponent info.
        if (opponentInfo != null) {
            map.put("clickDetailsTwentyEight", String.valueOf(opponentInfo.getUserId()));
        }
    }

    /**
     * Adds the identifiers shared by every click: battle id, genre, minimum player count,
     * affinity, and the request ids. biInfo must not be null.
     */
    public final void addBaseClickDetails(Map<String, Object> biInfo) {
        BattleMatchRequest request = null;
        if (biInfo == null) {
            Intrinsics.checkParameterIsNotNull(null, "biInfo");
            throw null;
        }
        BattleEvent battleEvent = this.battleEvent;
        // Uses -1 instead of a missing battle id, while clickDetailsSeven writes a missing genre
        // as the text "null".
        biInfo.put("clickDetailsNineteen", battleEvent != null ? battleEvent.getBattleId() : -1L);
        PlaygroundGame playgroundGame = this.playgroundGame;
        biInfo.put("clickDetailsSeven", String.valueOf(playgroundGame != null ? playgroundGame.getGenre() : null));
        PlaygroundGame playgroundGame2 = this.playgroundGame;
        biInfo.put("clickDetailsFour", playgroundGame2 != null ? playgroundGame2.getMinimumPlayerCount() : -1);
        UserModel userInfo = getUserInfo();
        Intrinsics.checkExpressionValueIsNotNull(userInfo, "userInfo");
        Iterable userGameDetails = userInfo.getUserGameDetails();
        if (userGameDetails != null) {
            UserGameDetail detail = null;
            for (Object item : userGameDetails) {
                String gameId = ((UserGameDetail) item).getGameId();
                PlaygroundGame game = this.playgroundGame;
                if (Intrinsics.areEqual((Object) gameId, game != null ? (Object) game.getGenre() : (Object) null)) {
                    detail = (UserGameDetail) item;
                    break;
                }
            }
            if (detail != null) {
                // The raw affinity is truncated to an int without scaling, so 0.756 becomes 0;
                // trackBattleView reports the same value as 75.
                biInfo.put("clickDetailsFive", (int) detail.getAffinityScore());
            }
        }
        BattleFlowHandler flowHandler = getBattleFlowHandler();
        if (flowHandler != null) {
            request = flowHandler.matchRequest;
        }
        String requestId;
        // request_id is always present, as an empty string when unknown, whereas opp_request_id
        // below is put only when the flow handler returns one.
        if (request == null || (requestId = request.getRequestId()) == null) {
            requestId = "";
        }
        biInfo.put("request_id", requestId);
        BattleFlowHandler flowHandler2 = getBattleFlowHandler();
        if (flowHandler2 != null) {
            String opponentRequestId = flowHandler2.getOpponentRequestId();
            if (opponentRequestId != null) {
                biInfo.put("opp_request_id", opponentRequestId);
            }
        }
    }

    /**
     * Logs a minimal "view_open" event under eventName, with the view name, the genre when known
     * and the battle id. A null viewName throws instead of logging.
     */
    public final void trackViewOpen(String viewName) {
        if (viewName != null) {
            Map linkedHashMap = new LinkedHashMap();
            linkedHashMap.put("view_name",
                    viewName);
            linkedHashMap.put("battle_state",
                    "view_open");
            PlaygroundGame playgroundGame = this.playgroundGame;
            if (playgroundGame != null) {
                String genre = playgroundGame.getGenre();
                if (genre != null) {
                    linkedHashMap.put("game_name", genre);
                }
            }
            BattleEvent battleEvent = this.battleEvent;
            linkedHashMap.put("battle_id", String.valueOf(battleEvent != null ? Long.valueOf(battleEvent.getBattleId()) : null));
            BiEventManager.getDefaultInstance().logEventWithParams(this.eventName, linkedHashMap);
            return;
        }
        Intrinsics.checkParameterIsNotNull(null, "viewName");
        throw null;
    }

    /**
     * Same payload as trackViewOpen, except that the caller supplies battle_state; both viewName
     * and state must be non-null.
     */
    public final void trackViewState(String viewName, String state) {
        if (viewName == null) {
            Intrinsics.checkParameterIsNotNull(null, "viewName");
            throw null;
        } else if (state != null) {
            Map linkedHashMap = new LinkedHashMap();
            linkedHashMap.put("view_name",
                    viewName);
            linkedHashMap.put("battle_state",
                    state);
            PlaygroundGame playgroundGame = this.playgroundGame;
            if (playgroundGame != null) {
                String genre = playgroundGame.getGenre();
                if (genre != null) {
                    linkedHashMap.put("game_name", genre);
                }
            }
            BattleEvent battleEvent = this.battleEvent;
            linkedHashMap.put("battle_id", String.valueOf(battleEvent != null ? Long.valueOf(battleEvent.getBattleId()) : null));
            BiEventManager.getDefaultInstance().logEventWithParams(this.eventName, linkedHashMap);
        } else {
            Intrinsics.checkParameterIsNotNull(null, "state");
            throw null;
        }
    }

    /**
     * Mask bits 4, 16 and 32 null detailSeven, detailOne and detailSix; detailNineteen is always
     * passed as given.
     */
    public static void trackGenericClick$default(BattleAnalytics battleAnalytics, String viewName, String buttonName, String detailSeven, Long detailNineteen, String detailOne, Integer detailSix, int mask) {
        battleAnalytics.trackGenericClick(viewName, buttonName, (mask & 4) != 0 ? null : detailSeven, detailNineteen, (mask & 16) != 0 ? null : detailOne, (mask & 32) != 0 ? null : detailSix);
    }

    /**
     * Posts a click request containing only the view and button names plus whichever optional
     * details are non-null. It does not read the stored battle context.
     */
    public final void trackGenericClick(String viewName, String buttonName, String detailSeven, Long detailNineteen, String detailOne, Integer detailSix) {
        if (viewName == null) {
            Intrinsics.checkParameterIsNotNull(null, "viewName");
            throw null;
        }
        if (buttonName == null) {
            Intrinsics.checkParameterIsNotNull(null, "buttonName");
            throw null;
        }
        Map linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("viewName", viewName);
        linkedHashMap.put("buttonName", buttonName);
        if (detailSeven != null) {
            linkedHashMap.put("clickDetailsSeven", detailSeven);
        }
        if (detailOne != null) {
            linkedHashMap.put("clickDetailsOne", detailOne);
        }
        if (detailSix != null) {
            linkedHashMap.put("clickDetailsSix", detailSix.intValue());
        }
        if (detailNineteen != null) {
            linkedHashMap.put("clickDetailsNineteen", detailNineteen.longValue());
        }
        // Posted on the default EventBus with the same request name that trackButtonClick uses.
        EventBus.getDefault().post(new EventRequest("NOTIFICATION_GENERIC_CLICK", linkedHashMap));
    }

    /**
     * Replaces both context fields, null included, and derives eventName from the game mode. A
     * null game or any mode other than PRIVATE_GAME selects the BATTLE event name.
     */
    public final void setGameContext(BattleEvent battleEvent, PlaygroundGame playgroundGame) {
        this.battleEvent = battleEvent;
        this.playgroundGame = playgroundGame;
        playgroundGame = this.playgroundGame;
        if ((playgroundGame != null ? playgroundGame.getGameMode() : null) == GameMode.PRIVATE_GAME) {
            this.eventName = BattleGameType.PRIVATE_GAME.getEventName();
        } else {
            this.eventName = BattleGameType.BATTLE.getEventName();
        }
    }
}
