package app.battle.analytics;

import com.draviria.joyride.battle.model.GameReadyDataModel;
import com.draviria.joyride.battle.model.GameSessionPlayer;

import app.battle.communication.BattleCommunicationHandler;

import java.util.List;
import java.util.Map;

/**
 * Transport-specific battle messaging. battleController is public and may be null, so subclasses
 * check it before each use.
 */
public abstract class BattleEventHandler {
    public BattleCommunicationHandler battleController;

    public abstract void connect();

    public abstract void disconnect();

    public abstract void onActivePlayers(List<GameSessionPlayer> list);

    public abstract void onResultData(Map<String, String> map);

    public abstract void reportResult(long j, long j2, double d, String str);

    public abstract void sendGameEnd(long j, long j2, double d, String str, boolean z);

    public abstract void sendGameEvent(long j, String str, String str2);

    public abstract void sendGameReady(GameReadyDataModel gameReadyDataModel);

    public abstract void subscribeSession();

    public abstract void unsubscribeAll();

    public abstract void unsubscribeSession();

    public BattleEventHandler(BattleCommunicationHandler battleCommunicationHandler) {
        this.battleController = battleCommunicationHandler;
    }
}
