package app.battle.viewmodel;

import com.draviria.joyride.AppManager;

import kotlin.jvm.functions.Function0;

import y0.n.b.h;
import y0.n.b.i;

/**
 * Supplies the lazy battle manager from AppManager, resolved on the first getValue call.
 */
public final class BattleManagerProvider extends i implements Function0 {
    public static final BattleManagerProvider INSTANCE = new BattleManagerProvider();

    public BattleManagerProvider() {
        super(0);
    }

    @Override
    public Object invoke() {
        AppManager instance = AppManager.getInstance();
        h.a((Object) instance, "AppManager.getInstance()");
        return instance.getLogger();
    }
}
