/*
 * Abstract contract for a battle's messaging: connecting and disconnecting, the session
 * subscription calls, outgoing game ready, event, end and result messages, and incoming
 * active-player and result callbacks. Subclasses such as PvpBattleEventHandler carry out each call
 * through the BattleCommunicationHandler passed to the constructor and kept in battleController.
 */
package app.battle.analytics;

import com.draviria.joyride.battle.model.GameReadyDataModel;
import com.draviria.joyride.battle.model.GameSessionPlayer;

import app.battle.communication.BattleCommunicationHandler;

import java.util.List;
import java.util.Map;

public abstract class BattleEventHandler {
    /**
     * Public and not final, so other code can replace it; PvpBattleEventHandler checks it for null
     * before every use and then does nothing.
     */
    public BattleCommunicationHandler battleController;

    public abstract void connect();

    public abstract void disconnect();

    public abstract void onActivePlayers(List<GameSessionPlayer> list);

    public abstract void onResultData(Map<String, String> map);

    public abstract void reportResult(long userId, long score, double percentComplete, String gameSessionId);

    public abstract void sendGameEnd(long userId, long score, double percentComplete, String gameSessionId, boolean winAfterLeft);

    public abstract void sendGameEvent(long userId, String gameSessionId, String data);

    public abstract void sendGameReady(GameReadyDataModel gameReadyDataModel);

    public abstract void subscribeSession();

    public abstract void unsubscribeAll();

    public abstract void unsubscribeSession();

    public BattleEventHandler(BattleCommunicationHandler battleCommunicationHandler) {
        this.battleController = battleCommunicationHandler;
    }
}
