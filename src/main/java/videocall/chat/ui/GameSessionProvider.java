package videocall.chat.ui;

import app.main.core.base.common.AppManager;

import app.util.Utils;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

/**
 * Supplies the app manager's current game session, or null when there is no manager.
 */
public final class GameSessionProvider extends Lambda implements Function0 {
    public static final GameSessionProvider INSTANCE = new GameSessionProvider();

    public GameSessionProvider() {
        super(0);
    }

    @Override
    public Object invoke() {
        AppManager manager = Utils.getManager("AppManager.getInstance()");
        if (manager != null) {
            return manager.gameSession;
        }
        return null;
    }
}
