/*
 * Zero-argument function, used through its shared instance as the lazy initializer of
 * BattleListViewModel's analytics handler. It returns the cache of the AppManager logger and
 * throws if the singleton is null.
 */
package app.battle.viewmodel;

import com.draviria.joyride.AppManager;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class BattleBiHandlerProvider extends Lambda implements Function0 {
    public static final BattleBiHandlerProvider INSTANCE = new BattleBiHandlerProvider();

    public BattleBiHandlerProvider() {
        super(0);
    }

    @Override
    public Object invoke() {
        AppManager instance = AppManager.getInstance();
        Intrinsics.checkExpressionValueIsNotNull((Object) instance, "AppManager.getInstance()");
        return instance.getLogger().getCache();
    }
}
