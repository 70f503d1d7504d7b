/*
 * Routes battle state messages to the owning fragment, its view model, the flow handler and cached
 * views. Each value is a Pair of a state name and a parameter map. The last state other than
 * GAME_EVENT is recorded twice: in lastMessage before dispatch and in lastStateEvent after it.
 * Handlers that compare against lastStateEvent therefore see the previous state. GAME_START may
 * first debit the wallet, then branches on the local player's state: begin play when MATCHED,
 * rebuild scores from a JSON user-state map when DISCONNECTED, or hide the status view when ENDED.
 * Unrecognised names only get logged and recorded.
 */
package app.battle.result;

import android.os.CountDownTimer;

import android.view.View;
import androidx.lifecycle.Observer;

import app.ViewIds;
import app.battle.analytics.BattleConfig;
import app.battle.analytics.BattleFailureReason;
import app.battle.analytics.BattleFlowHandler;
import app.battle.viewmodel.BattleViewModel;
import app.support.Logger;
import app.util.Utils;
import wallet.flow.WalletDeductionController;
import com.draviria.joyride.AppManager;
import com.draviria.joyride.GsonParser;
import com.draviria.joyride.battle.model.BattleEvent;
import com.draviria.joyride.battle.model.GameSession;
import com.draviria.joyride.battle.model.GameSessionPlayer;
import com.draviria.joyride.battle.model.PvpUserCurrentState;
import com.draviria.joyride.battle.view.custom.BattleConnectionStatusView;
import com.draviria.joyride.battle.view.custom.battlegameplay.BattleGameScoreView;
import com.draviria.joyride.battle.view.custom.matchmaking.MatchMakingSuccessView;
import com.draviria.joyride.diff.local.enums.EngineType;
import com.draviria.joyride.diff.local.enums.GameMode;
import com.draviria.joyride.diff.local.models.EngineData;
import com.draviria.joyride.playground.models.PlaygroundGame;
import com.draviria.joyride.wallet.model.WalletDeductionModel;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * Keeps no state of its own; every branch reads and writes fields of the single owner fragment it
 * was built with.
 */
public final class BattleStateObserver<T> implements Observer {
    public final BattleGameFragment owner;

    public BattleStateObserver(BattleGameFragment battleGameFragment) {
        this.owner = battleGameFragment;
    }

    @Override
    public void onChanged(Object value) {
        // The value is cast without a check, so anything other than a Pair throws
        // ClassCastException. A null value gives a null state and null params, which skips the
        // switch entirely.
        Pair pair = (Pair) value;
        Map<String, Object> params;
        String currentState = pair != null ? (String) pair.getFirst() : null;
        // GAME_EVENT messages are kept out of lastMessage, so gameplay relays never overwrite the
        // last control state recorded here.
        if (!Intrinsics.areEqual(currentState, (Object) "GAME_EVENT")) {
            this.owner.lastMessage = currentState;
        }
        if (pair != null) {
            // The second element is cast to Map without a check; params may be null and each
            // handler receives it as is.
            params = (Map) pair.getSecond();
        } else {
            params = null;
        }
        Logger.log(3, this.owner.logTag, "Listening BattleGame currentState : " + currentState);

        String stateMessage = "current state" + currentState;
        // The switch matches on the hash code and then confirms with equals, because different
        // names can share a hash; a hash hit with a different string just reaches break.
        if (currentState != null) {
            switch (currentState.hashCode()) {
                case -1975122292:
                    // Hands the raw params to the view model's score update; nothing happens when
                    // viewModel is null.
                    if (currentState.equals("PLAYER_GAME_END")) {
                        BattleViewModel viewModel = this.owner.viewModel;
                        if (viewModel != null) {
                            viewModel.updateUserScore(params);
                        }
                    }
                    break;
                case -1936202771:
                    // Gameplay events go straight to the fragment's gameplay-event sender without
                    // inspection.
                    if (currentState.equals("GAME_EVENT")) {
                        this.owner.sendGamePlayEventToUnity(params);
                    }
                    break;
                case -1923336779:
                    if (currentState.equals("GAME_START")) {
                        BattleFlowHandler battleFlowHandler = this.owner.getBattleFlowHandler();
                        String deductionId = battleFlowHandler.paymentId;
                        BattleEvent battleEvent = battleFlowHandler.battleEvent;
                        // The wallet is debited only when both the flow handler's paymentId and
                        // battleEvent are set; the deduction model is built from that battleEvent.
                        if (!(deductionId == null || battleEvent == null)) {
                            WalletDeductionController walletManager = battleFlowHandler.getWalletManager();
                            WalletDeductionModel walletDeductionModel = battleFlowHandler.buildDeductionModel(battleEvent);
                            walletManager.deductionFlow.deductWalletBalance(walletDeductionModel);
                        }
                        BattleViewModel vm = this.owner.viewModel;
                        if (vm != null) {
                            GameSession gameSession = vm.getGameSession();
                            if (gameSession != null) {
                                GameSessionPlayer userPlayer = gameSession.getSelfPlayerState();
                                if (userPlayer != null) {
                                    Utils.newBuilderString("onGameStartReceived state").append(userPlayer.getPlayerState()).toString();
                                    // MATCHED means play is starting. The code hides the status
                                    // view, passes params to onGameStartCommand, refreshes the
                                    // score view and sets isGameStarted before the start action
                                    // runs. So an OPPONENT_DC arriving during the start delay is
                                    // already treated as mid-game.
                                    if (userPlayer.getPlayerState() == GameSessionPlayer.State.MATCHED) {
                                        BattleConnectionStatusView connection_status_view = (BattleConnectionStatusView) this.owner.findCachedView(ViewIds.connection_status_view);
                                        Intrinsics.checkExpressionValueIsNotNull(connection_status_view, "connection_status_view");
                                        connection_status_view.setVisibility(View.GONE);
                                        BattleViewModel vm2 = this.owner.viewModel;
                                        if (vm2 != null) {
                                            vm2.onGameStartCommand(params);
                                        }
                                        this.owner.updateScoreView();
                                        this.owner.isGameStarted = true;
                                        BattleViewModel vm3 = this.owner.viewModel;
                                        if (vm3 != null) {
                                            vm3.markPlaying();
                                        }
                                        Function0<Unit> startAction = new GameStartAction(this.owner);
                                        BattleViewModel vm5 = this.owner.viewModel;
                                        // With a null viewModel or an in-house game, the loader
                                        // shows "Start Playing" and a StartPlayingTimer of 1000 ms
                                        // runs the start action when it finishes. Otherwise the
                                        // action runs immediately. A missing view model therefore
                                        // takes the delayed path.
                                        if (vm5 == null || vm5.isInHouseGame()) {
                                            ((MatchMakingSuccessView) this.owner.findCachedView(ViewIds.pvp_game_loader)).setStatus("Start Playing", "PvpInBattleView_StartPlaying_Label");
                                            new StartPlayingTimer(this.owner, startAction, 1000L, 1000L).start();
                                            break;
                                        }
                                        startAction.invoke();
                                        break;
                                    } else if (userPlayer.getPlayerState() == GameSessionPlayer.State.DISCONNECTED) {
                                        ((BattleConnectionStatusView) this.owner.findCachedView(ViewIds.connection_status_view)).showConnected();
                                        BattleConnectionStatusView connection_status_view2 = (BattleConnectionStatusView) this.owner.findCachedView(ViewIds.connection_status_view);
                                        Intrinsics.checkExpressionValueIsNotNull(connection_status_view2, "connection_status_view");
                                        connection_status_view2.setClickable(false);
                                        this.owner.handler.postDelayed(this.owner.pauseRunnable, 1500L);

                                        Object userStateValue;
                                        if (params != null) {
                                            userStateValue = params.get("user_state_map");
                                        } else {
                                            userStateValue = null;
                                        }
                                        // A missing key or a value that is not a String both give
                                        // a null JSON string.
                                        String userStateJson = (String) (!(userStateValue instanceof String) ? null : userStateValue);

                                        GsonParser sharedInstance = GsonParser.getInstance();
                                        Intrinsics.checkExpressionValueIsNotNull(sharedInstance, "GsonParser.getInstance()");

                                        // Gson returns null for null input, which becomes an empty
                                        // map below, so the loop does nothing. Malformed JSON
                                        // makes Gson throw, and this method does not catch it.
                                        HashMap<String, PvpUserCurrentState> userStateMap = (HashMap) sharedInstance.gson.fromJson(userStateJson, new PvpUserStateTypeToken().getType());
                                        if (userStateMap == null) {
                                            userStateMap = new HashMap<>();
                                        }
                                        Iterator userStateIter = userStateMap.keySet().iterator();

                                        while (userStateIter.hasNext()) {
                                            String userId = (String) userStateIter.next();
                                            PvpUserCurrentState userState = userStateMap.get(userId);
                                            // Null entries in the parsed map are skipped.
                                            if (userState != null) {
                                                BattleViewModel vm4 = this.owner.viewModel;
                                                if (vm4 != null) {
                                                    GameSession gameSession2 = vm4.getGameSession();
                                                    if (gameSession2 != null) {
                                                        Intrinsics.checkExpressionValueIsNotNull(userId, "userId");
                                                        // Each score goes to both the session model and the
                                                        // score view, keeping the two in step.
                                                        gameSession2.updateUserScore(userId, userState.getCurrentScore());
                                                    }
                                                }
                                                BattleGameScoreView scoreView = (BattleGameScoreView) this.owner.findCachedView(ViewIds.users_score_view);
                                                Intrinsics.checkExpressionValueIsNotNull(userId, "userId");
                                                scoreView.updateUserScore(userId, userState.getCurrentScore());
                                                // The disconnected and ended flags are checked
                                                // independently. A user with both flags is first
                                                // marked DISCONNECTED with their score row reset,
                                                // then marked ENDED.
                                                if (userState.getHasDisconnected()) {
                                                    BattleViewModel disconnectedViewModel = this.owner.viewModel;
                                                    if (disconnectedViewModel != null) {
                                                        GameSession disconnectedSession = disconnectedViewModel.getGameSession();
                                                        if (disconnectedSession != null) {
                                                            disconnectedSession.updatePlayerState(GameSessionPlayer.State.DISCONNECTED, userId);
                                                        }
                                                    }
                                                    ((BattleGameScoreView) this.owner.findCachedView(ViewIds.users_score_view)).resetUserView(userId);
                                                }

                                                if (userState.getHasEnded()) {
                                                    BattleViewModel endedViewModel = this.owner.viewModel;
                                                    if (endedViewModel != null) {
                                                        GameSession endedSession = endedViewModel.getGameSession();
                                                        if (endedSession != null) {
                                                            endedSession.updatePlayerState(GameSessionPlayer.State.ENDED, userId);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        // Runs after all states are replayed, so it sees every
                                        // opponent's restored state.
                                        this.owner.checkAllOpponentsLeft();
                                        break;
                                    } else if (userPlayer.getPlayerState() == GameSessionPlayer.State.ENDED) {
                                        BattleConnectionStatusView connection_status_view3 = (BattleConnectionStatusView) this.owner.findCachedView(ViewIds.connection_status_view);
                                        Intrinsics.checkExpressionValueIsNotNull(connection_status_view3, "connection_status_view");
                                        connection_status_view3.setVisibility(View.GONE);
                                    }
                                }
                            }
                        }
                    }
                    break;
                case -1501870455:
                    if (currentState.equals("DISCONNECTED_MATCH_MAKING")) {
                        // The failure reason is passed by enum name, as a String.
                        BattleGameFragment.handleMatchNotFoundDeferred(this.owner, BattleFailureReason.MATCH_MAKING_CHANNEL_DISCONNECTED.name());
                    }
                    break;
                case -1104450025:
                    if (currentState.equals("MATCH_FOUND_N")) {
                        // MATCH_FOUND_N and MATCH_FOUND share the same handler and params.
                        BattleGameFragment.onMatchFound(this.owner, params);
                    }
                    break;
                case -100605347:
                    if (currentState.equals("DISCONNECTED_GAME_PLAY")) {
                        PlaygroundGame game = this.owner.playgroundGame;

                        // Nothing happens if there is no game or no buffer time. A buffer of zero
                        // or less ends the channel through onChannelDisconnected; a positive
                        // buffer starts a reconnect.
                        if (game != null) {

                            Number bufferTime = game.getDisconnectionBufferTime();
                            if (bufferTime != null) {
                                if (bufferTime.intValue() > 0) {
                                    // The RETRYING guard makes the UI setup, the 2000 ms
                                    // timeoutRunnable and the state switch run once per
                                    // disconnection. For example, a first message moves CONNECTED
                                    // to RETRYING and shows connection lost; a second one arriving
                                    // while RETRYING only calls startConnection again. PLAYING
                                    // resets the state to CONNECTED.
                                    if (this.owner.connectionState != BattleGameFragment.ConnectionState.RETRYING) {
                                        BattleConnectionStatusView connection_status_view4 = (BattleConnectionStatusView) this.owner.findCachedView(ViewIds.connection_status_view);
                                        Intrinsics.checkExpressionValueIsNotNull(connection_status_view4, "connection_status_view");
                                        connection_status_view4.setVisibility(View.VISIBLE);
                                        BattleConnectionStatusView connection_status_view5 = (BattleConnectionStatusView) this.owner.findCachedView(ViewIds.connection_status_view);
                                        Intrinsics.checkExpressionValueIsNotNull(connection_status_view5, "connection_status_view");
                                        connection_status_view5.setClickable(true);
                                        ((BattleConnectionStatusView) this.owner.findCachedView(ViewIds.connection_status_view)).showConnectionLost();
                                        this.owner.handler.postDelayed(this.owner.timeoutRunnable, 2000L);
                                        this.owner.connectionState = BattleGameFragment.ConnectionState.RETRYING;
                                        BattleViewModel battleViewModel = this.owner.viewModel;
                                        if (battleViewModel != null) {
                                            GameSession gameSession3 = battleViewModel.getGameSession();
                                            if (gameSession3 != null) {
                                                GameSessionPlayer selfPlayerState = gameSession3.getSelfPlayerState();
                                                if (selfPlayerState != null) {
                                                    GameSessionPlayer.State playerState = selfPlayerState.getPlayerState();
                                                    if (playerState != null) {
                                                        // A local player who was PLAYING is marked
                                                        // DISCONNECTED. Any other non-null state cancels the
                                                        // view model timer and reverts to MATCHED. A null
                                                        // state leaves both alone.
                                                        if (playerState == GameSessionPlayer.State.PLAYING) {
                                                            BattleViewModel battleViewModel2 = this.owner.viewModel;
                                                            if (battleViewModel2 != null) {
                                                                battleViewModel2.updateLocalPlayerState(GameSessionPlayer.State.DISCONNECTED);
                                                            }
                                                        } else {
                                                            BattleViewModel battleViewModel3 = this.owner.viewModel;
                                                            if (battleViewModel3 != null) {
                                                                battleViewModel3.cancelTimer();
                                                            }
                                                            BattleViewModel battleViewModel4 = this.owner.viewModel;
                                                            if (battleViewModel4 != null) {
                                                                battleViewModel4.updateLocalPlayerState(GameSessionPlayer.State.MATCHED);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // Reached on every disconnect with a positive buffer, whether
                                    // or not the connection was already RETRYING.
                                    this.owner.startConnection();
                                } else {
                                    this.owner.onChannelDisconnected();
                                }
                            }
                        }
                    }
                    break;
                case 224418830:
                    // PLAYING confirms the connection: matchmaking is marked done, the state set
                    // to CONNECTED re-arms the retry guard above, any reconnect countdown is
                    // cancelled, and readiness is sent.
                    if (currentState.equals("PLAYING")) {
                        this.owner.isMatchmakingDone = true;
                        this.owner.connectionState = BattleGameFragment.ConnectionState.CONNECTED;
                        CountDownTimer reconnectTimer = this.owner.reconnectTimer;
                        if (reconnectTimer != null) {
                            reconnectTimer.cancel();
                        }
                        this.owner.sendReadyToLS();
                    }
                    break;
                case 408833939:
                    // Ignored when the previous state was GAME_START or SCORE_CHANGE; this relies
                    // on lastStateEvent still holding the prior state during dispatch.
                    if (currentState.equals("Opponent_wait_end") && !Intrinsics.areEqual((Object) this.owner.lastStateEvent, (Object) "GAME_START") && !Intrinsics.areEqual((Object) this.owner.lastStateEvent, (Object) "SCORE_CHANGE")) {
                        BattleViewModel waitViewModel = this.owner.viewModel;
                        if (waitViewModel != null) {
                            GameSession waitSession = waitViewModel.getGameSession();
                            if (waitSession != null) {
                                // Two or fewer players outside a private game search for a new
                                // opponent and clean up without finishing the session. A null game
                                // also counts as non-private here. For example, 2 players in a
                                // public game search again, 3 players finish the session, and 2
                                // players in a private game finish it.
                                if (waitSession.getPlayersList().size() <= 2) {
                                    PlaygroundGame waitGame = this.owner.playgroundGame;
                                    if ((waitGame != null ? waitGame.getGameMode() : null) != GameMode.PRIVATE_GAME) {
                                        this.owner.searchNewOpponent();
                                        this.owner.cleanUpGameDeferred();
                                        break;
                                    }
                                }
                                BattleViewModel finishViewModel = this.owner.viewModel;
                                if (finishViewModel != null) {
                                    finishViewModel.finishGameSession();
                                }
                            }
                        }
                    }
                    break;
                case 464158986:
                    if (currentState.equals("GAME_RESULT")) {
                        this.owner.onGameResultReceived(params);
                    }
                    break;
                case 749687880:
                    if (currentState.equals("MATCH_FOUND")) {
                        BattleGameFragment.onMatchFound(this.owner, params);
                    }
                    break;
                case 821676438:
                    if (currentState.equals("WALLET_DEBIT_FAILED")) {
                        // This also becomes lastStateEvent, so an OPPONENT_DC that follows is
                        // ignored.
                        this.owner.showWalletDebitFailedPopup();
                    }
                    break;
                case 961434240:
                    if (currentState.equals("GAME_RECONNECTION_TIMEOUT")) {
                        BattleGameFragment.notifyChannelDisconnectedDeferred(this.owner);
                    }
                    break;
                case 1170031265:
                    if (currentState.equals("OPPONENT_DC")) {
                        StringBuilder stringBuilder3 = Utils.newBuilderString("OpponentDC called previousState: ");
                        stringBuilder3.append(this.owner.lastStateEvent);
                        stringBuilder3.append(" isGameEndCalled: ");
                        Utils.logBuilderBool(stringBuilder3, this.owner.isExiting, 3, this.owner.logTag);
                        // Skipped entirely when the previous state was WALLET_DEBIT_FAILED.
                        if (!Intrinsics.areEqual((Object) this.owner.lastStateEvent, (Object) "WALLET_DEBIT_FAILED")) {
                            long matchType = this.owner.matchType;
                            BattleViewModel durationViewModel = this.owner.viewModel;
                            PlaygroundGame durationGame;
                            Integer duration;
                            int durationInSeconds;
                            // The logged duration falls back to -1 when the view model, game or
                            // duration is missing.
                            if (durationViewModel != null && (durationGame = durationViewModel.getGame()) != null && (duration = durationGame.getDuration()) != null) {
                                durationInSeconds = duration;
                            } else {
                                durationInSeconds = -1;
                            }
                            BattleGameFragment.logBattleEventDefault(this.owner, matchType, "abandoned", durationInSeconds, null, 8);
                            // Abandonment changes the session only after the game has started;
                            // before that, only the "abandoned" event is logged.
                            if (this.owner.isGameStarted) {
                                BattleViewModel abandonViewModel = this.owner.viewModel;
                                if (abandonViewModel != null) {
                                    abandonViewModel.abandonPlayer(params);
                                }
                                Object userIdValue = params != null ? params.get("USER_ID") : null;
                                String userId = (String) (!(userIdValue instanceof String) ? null : userIdValue);
                                if (userId != null) {
                                    PlaygroundGame opponentGame = this.owner.playgroundGame;
                                    // The leaving user's score row is reset only for games that
                                    // support N players, and only when USER_ID is a String.
                                    if (opponentGame != null ? opponentGame.isSupportingNPlayer() : false) {
                                        ((BattleGameScoreView) this.owner.findCachedView(ViewIds.users_score_view)).resetUserView(userId);
                                    }
                                }
                                this.owner.checkAllOpponentsLeft();
                            }
                        }
                    }
                    break;
                case 1491684679:
                    if (currentState.equals("PARTIAL_MATCH")) {
                        BattleViewModel partialViewModel = this.owner.viewModel;
                        if (partialViewModel != null) {
                            // The view model processes the partial match before the loader is
                            // bound to the flow handler's gameSession and the current game.
                            partialViewModel.onPartialMatchFound(params);
                        }
                        MatchMakingSuccessView.bindSession$default((MatchMakingSuccessView) this.owner.findCachedView(ViewIds.pvp_game_loader), this.owner.getBattleFlowHandler().gameSession, this.owner.playgroundGame, false, 4);
                    }
                    break;
                case 1801253052:
                    if (currentState.equals("MATCH_NOT_FOUND")) {
                        // The MATCH_MAKING_TIMEOUT reason name is stored on the flow handler and
                        // logged with the elapsed matchMakingDuration. It is also logged with the
                        // configured matchmaking time for the game's genre, or for a null genre
                        // when there is no game.
                        String bff = BattleFailureReason.MATCH_MAKING_TIMEOUT.name();
                        BattleViewModel vm7 = this.owner.viewModel;
                        if (vm7 != null) {
                            vm7.onMatchMakingStarted();
                        }
                        BattleFlowHandler battleFlowHandler2 = this.owner.getBattleFlowHandler();
                        if (battleFlowHandler2 != null) {
                            battleFlowHandler2.unusedLabel = bff;
                        }
                        BattleGameFragment battleGameFragment2 = this.owner;
                        long matchStartTime = battleGameFragment2.matchMakingDuration;
                        BattleConfig.BattleParams params2 = BattleConfig.accessor;
                        PlaygroundGame playgroundGame = this.owner.playgroundGame;
                        battleGameFragment2.logBattleEvent(matchStartTime, "match_not_found", params2.getMatchMakingTime(playgroundGame != null ? playgroundGame.getGenre() : null), bff);
                    }
                    break;
                case 1842627487:
                    if (currentState.equals("FIND_MATCH")) {
                        BattleViewModel vm48 = this.owner.viewModel;
                        if (vm48 != null) {
                            // The match id params go to the view model first, then the
                            // opponent-left view is shown and clean-up is deferred.
                            vm48.onMatchIdReceived(params);
                        }
                        this.owner.showOpponentLeft();
                        this.owner.cleanUpGameDeferred();
                    }
                    break;
                case 1855191581:
                    if (currentState.equals("SCORE_CHANGE")) {
                        this.owner.onOpponentScoreUpdated(params);
                    }
                    break;
                case 1905869371:
                    if (currentState.equals("game_start_wait_end")) {
                        PlaygroundGame game = this.owner.playgroundGame;
                        EngineData engineData;
                        EngineType engineType;
                        // A null game or null engine data gives a null engine type, which skips
                        // the engine reset.
                        if (game != null && (engineData = game.getEngineData()) != null) {
                            engineType = engineData.getEngineType();
                        } else {
                            engineType = null;
                        }
                        if (engineType == EngineType.UNITY) {
                            AppManager instance = AppManager.getInstance();
                            Intrinsics.checkExpressionValueIsNotNull(instance, "AppManager.getInstance()");
                            instance.getUnityManager().resetUnity();
                        }
                        PlaygroundGame modeGame = this.owner.playgroundGame;
                        // A private game reports no private match, and any other mode, including a
                        // null game, starts a new game; both paths then show opponent left, log,
                        // and clean up.
                        if ((modeGame != null ? modeGame.getGameMode() : null) == GameMode.PRIVATE_GAME) {
                            BattleViewModel vm2 = this.owner.viewModel;
                            if (vm2 != null) {
                                vm2.onPrivateMatchNotFound();
                            }
                        } else {
                            BattleViewModel vm3 = this.owner.viewModel;
                            if (vm3 != null) {
                                vm3.startNewGame();
                            }
                        }
                        this.owner.showOpponentLeft();
                        BattleGameFragment battleGameFragment3 = this.owner;
                        long matchStartTime2 = battleGameFragment3.matchMakingDuration;
                        BattleConfig.BattleParams params3 = BattleConfig.accessor;
                        PlaygroundGame playgroundGame2 = battleGameFragment3.playgroundGame;
                        BattleGameFragment.logBattleEventDefault(battleGameFragment3, matchStartTime2, "looking for new opponent", params3.getMatchMakingTime(playgroundGame2 != null ? playgroundGame2.getGenre() : null), null, 8);
                        BattleGameFragment.cleanUpGameDeferred(this.owner);
                    }
                    break;
                default:
                    break;
            }
        }
        // lastStateEvent is written only after dispatch, so every handler above compared against
        // the state before this one.
        if (!Intrinsics.areEqual(currentState, (Object) "GAME_EVENT")) {
            this.owner.lastStateEvent = currentState;
        }
    }
}
