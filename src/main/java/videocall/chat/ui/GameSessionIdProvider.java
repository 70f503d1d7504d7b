package videocall.chat.ui;

import app.battle.analytics.BattleFlowHandler;

import app.util.Utils;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

/**
 * Supplies the app manager's current game session id, or null when there is no manager.
 */
public final class GameSessionIdProvider extends Lambda implements Function0 {
    public static final GameSessionIdProvider INSTANCE = new GameSessionIdProvider();

    public GameSessionIdProvider() {
        super(0);
    }

    @Override
    public Object invoke() {
        BattleFlowHandler manager = Utils.getManager("AppManager.getInstance()");
        return manager != null ? manager.gameSessionId : null;
    }
}
