/*
 * Carries out the battle messaging contract for PvP sessions through the inherited
 * BattleCommunicationHandler. connect builds a Lightstreamer client to the flow's target server,
 * configures it from the PvP JSON config and subscribes to the session channel. The send methods
 * build a map keyed by COMMAND and pass it to the communication handler reached through the
 * game-play handler. reportResult goes through a throttle instead of sending directly. The session
 * calls go to the game-play handler, and the two incoming callbacks only reject null. Every method
 * does nothing when battleController is null.
 */
package app.battle.analytics;

import com.draviria.joyride.GsonParser;
import com.draviria.joyride.battle.lightstreamer.ILSMessagingClient;
import com.draviria.joyride.battle.lightstreamer.LsConfiguration;
import com.draviria.joyride.battle.model.GameReadyDataModel;
import com.draviria.joyride.battle.model.GameSession;
import com.draviria.joyride.battle.model.GameSessionPlayer;
import com.draviria.joyride.battle.model.PvPUserEntryInfo;
import com.draviria.joyride.playground.models.PlaygroundGame;
import com.lightstreamer.client.Subscription;

import java.util.List;
import java.util.Map;

import app.battle.communication.BattleCommunicationHandler;
import app.battle.communication.OpponentWaitHandler;
import app.battle.communication.ScoreChangeAction;
import lightstreamer.LsMessagingClient;
import app.gameshow.host.ChannelDefs.ChannelType;
import app.support.ThrottledAction;
import app.util.Utils;
import kotlin.jvm.internal.Intrinsics;

public final class PvpBattleEventHandler extends BattleEventHandler {
    public PvpBattleEventHandler(BattleCommunicationHandler battleCommunicationHandler) {
        super(battleCommunicationHandler);
    }

    /**
     * The state is set first, so it reads CONNECTING_PVP_SESSION even when no target address
     * exists and nothing connects.
     */
    public void connect() {
        BattleCommunicationHandler battleCommunicationHandler = this.battleController;
        if (battleCommunicationHandler != null) {
            battleCommunicationHandler.currentState = "CONNECTING_PVP_SESSION";
            String str = battleCommunicationHandler.getGameFlowHandler().targetServerAddress;
            // Without a target server address no client is created and no subscription is made.
            if (str != null) {
                battleCommunicationHandler.lsClient = new LsMessagingClient(str, "PVPHost");
                ILSMessagingClient iLSMessagingClient = battleCommunicationHandler.lsClient;
                if (iLSMessagingClient != null) {
                    // The listener is attached before connectToLightstreamer, so callbacks raised
                    // while connecting reach the communication handler.
                    iLSMessagingClient.setListener(battleCommunicationHandler);
                }
                GsonParser sharedInstance = GsonParser.getSharedInstance();
                Intrinsics.checkExpressionValueIsNotNull(sharedInstance, "GsonParser.getInstance()");
                // The connection config is parsed from the JSON string on every connect rather
                // than cached.
                LsConfiguration lsConfiguration = sharedInstance.gson.fromJson(BattleConfig.accessor.getPvpGameLsConfig(), LsConfiguration.class);
                // The lsClient field is read again before each use instead of relying on the
                // earlier local.
                iLSMessagingClient = battleCommunicationHandler.lsClient;
                if (iLSMessagingClient != null) {
                    iLSMessagingClient.connectToLightstreamer(str, lsConfiguration);
                }
                // The subscription is tied to the flow's current gameSessionId and is registered
                // under the PVP_SESSION channel prefix.
                Subscription pvpSessionSubscription = BattleCommunicationHandler.createPvpSessionSubscription(battleCommunicationHandler.getGameFlowHandler().gameSessionId);
                iLSMessagingClient = battleCommunicationHandler.lsClient;
                if (iLSMessagingClient != null) {
                    iLSMessagingClient.subscribe(pvpSessionSubscription, ChannelType.PVP_SESSION.getChannelPrefix());
                }
            }
        }
    }

    public void disconnect() {
        BattleCommunicationHandler battleCommunicationHandler = this.battleController;
        if (battleCommunicationHandler != null) {
            // Leaving the battle channel is the whole disconnect; the client is not otherwise
            // touched here.
            battleCommunicationHandler.leaveBattleChannel();
        }
    }

    public void unsubscribeAll() {
        BattleCommunicationHandler battleCommunicationHandler = this.battleController;
        if (battleCommunicationHandler != null) {
            // This only cancels the game-play handler's pending callbacks.
            battleCommunicationHandler.getGamePlayHandler().cancelPendingCallbacks();
        }
    }

    public void subscribeSession() {
        BattleCommunicationHandler battleCommunicationHandler = this.battleController;
        if (battleCommunicationHandler != null) {
            // This sends the game-play handler's user-abandoned notice for the flow's current
            // session id.
            battleCommunicationHandler.getGamePlayHandler().sendUserAbandoned(battleCommunicationHandler.getGameFlowHandler().gameSessionId);
        }
    }

    public void unsubscribeSession() {
        BattleCommunicationHandler battleCommunicationHandler = this.battleController;
        if (battleCommunicationHandler != null) {
            // This sends the game-play handler's game-ready-timeout notice for the flow's current
            // session id.
            battleCommunicationHandler.getGamePlayHandler().sendGameReadyTimeout(battleCommunicationHandler.getGameFlowHandler().gameSessionId);
        }
    }

    public void sendGameEnd(long userId, long score, double percentComplete, String gameSessionId, boolean winAfterLeft) {
        // A null session id throws before anything is built or sent.
        Intrinsics.checkParameterIsNotNull(gameSessionId, "gameSessionId");
        BattleCommunicationHandler battleCommunicationHandler = this.battleController;
        if (battleCommunicationHandler != null) {
            OpponentWaitHandler gamePlayHandler = battleCommunicationHandler.getGamePlayHandler();
            if (gamePlayHandler != null) {
                Map newLinkedMapTwo = Utils.newLinkedMapTwo("COMMAND", "GAME_END");
                // The user id goes as a string while the score and percentage stay numeric.
                // Example: user 42, score 150 and 0.8 give USER_ID "42", us 150 and
                // percent_complete 0.8.
                newLinkedMapTwo.put("USER_ID", String.valueOf(userId));
                newLinkedMapTwo.put("us", Long.valueOf(score));
                newLinkedMapTwo.put("percent_complete", Double.valueOf(percentComplete));
                newLinkedMapTwo.put("gSessionId", gameSessionId);
                newLinkedMapTwo.put("winAfterLeft", Boolean.valueOf(winAfterLeft));
                // The message goes through the game-play handler's own communication handler, and
                // is silently dropped when that is null.
                BattleCommunicationHandler communicationHandler = gamePlayHandler.getCommunicationHandler();
                if (communicationHandler != null) {
                    communicationHandler.sendMessage(newLinkedMapTwo);
                }
            }
        }
    }

    public void sendGameEvent(long userId, String gameSessionId, String data) {
        Intrinsics.checkParameterIsNotNull(gameSessionId, "gameSessionId");
        Intrinsics.checkParameterIsNotNull(data, "data");
        BattleCommunicationHandler battleCommunicationHandler = this.battleController;
        if (battleCommunicationHandler != null) {
            OpponentWaitHandler gamePlayHandler = battleCommunicationHandler.getGamePlayHandler();
            if (gamePlayHandler != null) {
                Map newLinkedMapTwo = Utils.newLinkedMapTwo("COMMAND", "GAME_EVENT");
                newLinkedMapTwo.put("USER_ID", String.valueOf(userId));
                newLinkedMapTwo.put("gSessionId", gameSessionId);
                // The game-play data string is passed through unchanged, without parsing or
                // validation.
                newLinkedMapTwo.put("gamePlayData", data);
                BattleCommunicationHandler communicationHandler = gamePlayHandler.getCommunicationHandler();
                if (communicationHandler != null) {
                    communicationHandler.sendMessage(newLinkedMapTwo);
                }
            }
        }
    }

    public void sendGameReady(GameReadyDataModel gameReadyDataModel) {
        // It stays null unless a flow handler exists, and the PVP_USER_ENTRY_INFO key is then left
        // out.
        PvPUserEntryInfo entryInfo = null;
        Intrinsics.checkParameterIsNotNull(gameReadyDataModel, "gameReadyDataModel");
        BattleCommunicationHandler battleCommunicationHandler = this.battleController;
        if (battleCommunicationHandler != null) {
            OpponentWaitHandler gamePlayHandler = battleCommunicationHandler.getGamePlayHandler();
            if (gamePlayHandler != null) {
                Map newLinkedMapTwo = Utils.newLinkedMapTwo("COMMAND", "GAME_READY");
                Number eventId = gameReadyDataModel.getEventId();
                // Optional fields are omitted rather than sent as null; the event id Number is
                // narrowed to a Long.
                if (eventId != null) {
                    newLinkedMapTwo.put("PVP_EVENT_ID", Long.valueOf(eventId.longValue()));
                }
                String gameId = gameReadyDataModel.getGameId();
                if (gameId != null) {
                    newLinkedMapTwo.put("gId", gameId);
                }
                BattleFlowHandler flowHandler = gamePlayHandler.getFlowHandler();
                String sessionId;
                // With no flow or session id the value is an empty string, so gSessionId is always
                // present.
                if (flowHandler == null || (sessionId = flowHandler.gameSessionId) == null) {
                    sessionId = "";
                }
                newLinkedMapTwo.put("gSessionId", sessionId);
                BattleFlowHandler flowHandler2 = gamePlayHandler.getFlowHandler();
                if (flowHandler2 != null) {
                    // Entry info is prepared just before it is read, so the payload carries what
                    // prepareEntryInfo leaves in entryInfo.
                    flowHandler2.prepareEntryInfo();
                }
                BattleFlowHandler flowHandler3 = gamePlayHandler.getFlowHandler();
                if (flowHandler3 != null) {
                    entryInfo = flowHandler3.entryInfo;
                }
                if (entryInfo != null) {
                    GsonParser sharedInstance = GsonParser.getSharedInstance();
                    Intrinsics.checkExpressionValueIsNotNull(sharedInstance, "GsonParser.getInstance()");
                    // The entry info travels as a JSON string nested inside the message map, not
                    // as a nested object.
                    String toJson = sharedInstance.gson.toJson(entryInfo);
                    Intrinsics.checkExpressionValueIsNotNull(toJson, "GsonParser.getInstance()\u2026.toJson(pvPUserEntryInfo)");
                    newLinkedMapTwo.put("PVP_USER_ENTRY_INFO", toJson);
                }
                String oppositionUserId = gameReadyDataModel.getOppositionUserId();
                if (oppositionUserId != null) {
                    newLinkedMapTwo.put("opponent_user_id", oppositionUserId);
                }
                BattleFlowHandler flowHandler4 = gamePlayHandler.getFlowHandler();
                if (flowHandler4 != null) {
                    GameSession gameSession = flowHandler4.gameSession;
                    if (gameSession != null) {
                        PlaygroundGame currentGame = gameSession.getCurrentGame();
                        if (currentGame != null) {
                            GsonParser sharedInstance3 = GsonParser.getSharedInstance();
                            Intrinsics.checkExpressionValueIsNotNull(sharedInstance3, "GsonParser.getInstance()");
                            // The supported player counts are likewise sent as a JSON string.
                            String toJson2 = sharedInstance3.gson.toJson(currentGame.getSupportedPlayerCounts());
                            Intrinsics.checkExpressionValueIsNotNull(toJson2, "GsonParser.getInstance()\u2026me.supportedPlayerCounts)");
                            newLinkedMapTwo.put("supported_players", toJson2);
                            Number disconnectionBufferTime = currentGame.getDisconnectionBufferTime();
                            // PVP_PAUSE_BUFFER_TIME is sent only when a current game with a buffer
                            // value exists.
                            if (disconnectionBufferTime != null) {
                                int intValue = disconnectionBufferTime.intValue();
                                // Example: a buffer of 10 is sent as 17, while 0 or -5 is sent
                                // unchanged.
                                if (intValue > 0) {
                                    // a positive buffer gets a fixed extra margin
                                    intValue += 7;
                                    newLinkedMapTwo.put("PVP_PAUSE_BUFFER_TIME", Integer.valueOf(intValue));
                                } else {
                                    newLinkedMapTwo.put("PVP_PAUSE_BUFFER_TIME", Integer.valueOf(intValue));
                                }
                            }
                        }
                    }
                }
                // The app version and platform are fixed strings sent with every GAME_READY.
                newLinkedMapTwo.put("appVersion", "4.1.6");
                newLinkedMapTwo.put("platform", "Android");
                BattleCommunicationHandler communicationHandler = gamePlayHandler.getCommunicationHandler();
                if (communicationHandler != null) {
                    communicationHandler.sendMessage(newLinkedMapTwo);
                }
            }
        }
    }

    /**
     * Nothing is sent directly: a ScoreChangeAction carrying the arguments is handed to the
     * tracker's runIfElapsed, which decides whether it runs, and nothing happens when the tracker
     * is null.
     */
    public void reportResult(long userId, long score, double percentComplete, String gameSessionId) {
        Intrinsics.checkParameterIsNotNull(gameSessionId, "gameSessionId");
        BattleCommunicationHandler battleCommunicationHandler = this.battleController;
        if (battleCommunicationHandler != null) {
            OpponentWaitHandler gamePlayHandler = battleCommunicationHandler.getGamePlayHandler();
            if (gamePlayHandler != null) {
                ThrottledAction throttledAction = gamePlayHandler.eventTracker;
                if (throttledAction != null) {
                    throttledAction.runIfElapsed(new ScoreChangeAction(gamePlayHandler, userId, score, percentComplete, gameSessionId));
                }
            }
        }
    }

    public void onResultData(Map<String, String> map) {
        // Null result data is rejected; otherwise the map is ignored.
        Intrinsics.checkParameterIsNotNull(map, "resultData");
    }

    public void onActivePlayers(List<GameSessionPlayer> list) {
        // Null player lists are rejected; otherwise the list is ignored.
        Intrinsics.checkParameterIsNotNull(list, "activePlayers");
    }
}
