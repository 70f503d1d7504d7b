package videocall.chat.ui;

import app.battle.analytics.BattleFlowHandler;

import app.util.Utils;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

/**
 * Supplies the app manager's selected game, or null when there is no manager.
 */
public final class PlaygroundGameProvider extends Lambda implements Function0 {
    public static final PlaygroundGameProvider INSTANCE = new PlaygroundGameProvider();

    public PlaygroundGameProvider() {
        super(0);
    }

    @Override
    public Object invoke() {
        BattleFlowHandler manager = Utils.getManager("AppManager.getInstance()");
        if (manager != null) {
            return manager.selectedGame;
        }
        return null;
    }
}
