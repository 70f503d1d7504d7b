package app.battle.viewmodel;

import com.draviria.joyride.AppManager;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Supplies the lazy battle manager from AppManager, resolved on the first getValue call.
 */
public final class BattleManagerProvider extends Lambda implements Function0 {
    public static final BattleManagerProvider INSTANCE = new BattleManagerProvider();

    public BattleManagerProvider() {
        super(0);
    }

    @Override
    public Object invoke() {
        AppManager instance = AppManager.getInstance();
        Intrinsics.checkExpressionValueIsNotNull((Object) instance, "AppManager.getInstance()");
        return instance.getLogger();
    }
}
