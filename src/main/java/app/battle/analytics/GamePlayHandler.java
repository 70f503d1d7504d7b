/*
 * Adapts battle game-play events to the BattleCommunicationHandler held as battleController. The
 * game-ready and connect steps are posted to the main executor's handler. When they run, they call
 * the controller as if a "GAME_START" message or a PVP_SESSION subscription had arrived. Result
 * data goes straight to the controller under "GAME_RESULT". The active-player and unsubscribe
 * paths drive the controller's opponent-wait handler: two or more active players cancel its
 * pending callbacks, and unsubscribing restarts its wait. The end, event and report calls only
 * check their arguments.
 */
package app.battle.analytics;

import android.os.Handler;

import app.battle.communication.BattleCommunicationHandler;
import app.battle.communication.OpponentWaitHandler;
import app.battle.communication.OpponentWaitRunnable;
import app.concurrent.ThreadManager;
import app.gameshow.host.ChannelDefs.ChannelType;
import app.util.Utils;

import com.draviria.joyride.battle.model.GameReadyDataModel;
import com.draviria.joyride.battle.model.GameSessionPlayer;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class GamePlayHandler extends BattleEventHandler {
    public GamePlayHandler(BattleCommunicationHandler battleCommunicationHandler) {
        super(battleCommunicationHandler);
    }

    @Override
    public void sendGameEnd(final long userId, final long score, final double percentComplete, final String gameSessionId, final boolean winAfterLeft) {
        // A null session id fails the Kotlin parameter check for "gameSessionId", and the throw
        // null after it raises a NullPointerException in any case, so a null argument never
        // returns normally. Beyond this check nothing is sent.
        if (gameSessionId == null) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(null, "gameSessionId");
            throw null;
        }
    }

    @Override
    public void sendGameEvent(final long userId, final String gameSessionId, final String data) {
        // The arguments are checked in order, so a null session id is reported before a null data;
        // neither is otherwise used.
        if (gameSessionId == null) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(null, "gameSessionId");
            throw null;
        } else if (data == null) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(null, "data");
            throw null;
        }
    }

    @Override
    public void sendGameReady(final GameReadyDataModel gameReadyDataModel) {
        if (gameReadyDataModel == null) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(null, "gameReadyDataModel");
            throw null;
        }
        // The work runs later on the main executor's handler, so the controller is read when the
        // task runs, not when it is posted, and may be null by then.
        ThreadManager.getInstance().mainExecutor.handler.post(new Runnable() {
            @Override
            public final void run() {
                // The map built from the "COMMAND" to "GAME_START" pair is passed as a
                // non-snapshot message with "GAME_START" as its channel name. The controller
                // therefore handles it like a start message from the server.
                final LinkedHashMap map = Utils.newLinkedMapTwo("COMMAND", "GAME_START");
                BattleCommunicationHandler battleController = GamePlayHandler.this.battleController;
                if (battleController != null) {
                    battleController.handleMessage(map, false, "GAME_START");
                }
            }
        });
    }

    @Override
    public void reportResult(final long userId, final long score, final double percentComplete, final String gameSessionId) {
        if (gameSessionId == null) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(null, "gameSessionId");
            throw null;
        }
    }

    @Override
    public void onResultData(final Map<String, String> resultData) {
        if (resultData == null) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(null, "resultData");
            throw null;
        }
        final BattleCommunicationHandler battleController = this.battleController;
        if (battleController != null) {
            // The map goes to the controller unchanged, tagged "GAME_RESULT" and marked as not a
            // snapshot; with no controller the result is dropped.
            battleController.handleMessage(resultData, false, "GAME_RESULT");
        }
    }

    @Override // app.battle.analytics.BattleEventHandler
    public void onActivePlayers(final List<GameSessionPlayer> activePlayers) {
        if (activePlayers == null) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(null, "activePlayers");
            throw null;
        } else if (activePlayers.size() > 1) {
            final BattleCommunicationHandler battleController = this.battleController;
            if (battleController != null) {
                battleController.getGamePlayHandler().cancelPendingCallbacks();
            }
        }
    }

    @Override // app.battle.analytics.BattleEventHandler
    public void subscribeSession() {
    }

    @Override // app.battle.analytics.BattleEventHandler
    public void unsubscribeSession() {
    }

    @Override // app.battle.analytics.BattleEventHandler
    public void connect() {
        ThreadManager.getInstance().mainExecutor.handler.post(new Runnable() {
            @Override
            public final void run() {
                final BattleCommunicationHandler battleController = GamePlayHandler.this.battleController;
                if (battleController != null) {
                    // Asks the controller to treat the PVP_SESSION channel prefix as subscribed.
                    battleController.onSubscribe(ChannelType.PVP_SESSION.getChannelPrefix());
                }
            }
        });
    }

    @Override // app.battle.analytics.BattleEventHandler
    public void unsubscribeAll() {
        final BattleCommunicationHandler battleController = this.battleController;
        if (battleController != null) {
            final OpponentWaitHandler gamePlayHandler = battleController.getGamePlayHandler();
            if (gamePlayHandler != null) {
                // Pending wait callbacks are cleared before the new one is posted below.
                gamePlayHandler.cancelPendingCallbacks();
                final Handler waitHandler = gamePlayHandler.waitHandler;
                if (waitHandler != null) {
                    // The cast applies to the configured seconds before the multiply, so the delay
                    // is computed in long milliseconds: a waiting time of 30 gives 30000 ms, after
                    // which OpponentWaitRunnable runs on the wait handler.
                    waitHandler.postDelayed(new OpponentWaitRunnable(gamePlayHandler), (long) BattleConfig.accessor.getRemoteGameWaitingTime() * 1000);
                }
            }
        }
    }

    @Override // app.battle.analytics.BattleEventHandler
    public void disconnect() {
    }
}
