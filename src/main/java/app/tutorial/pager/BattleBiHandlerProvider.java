/*
 * A single shared zero-argument function that returns the logger cache from AppManager.
 * TutorialViewModel passes it to LazyFactory.lazy as the source of its battle analytics handler;
 * the caller casts the returned Object to BattleAnalytics.
 */
package app.tutorial.pager;

import com.draviria.joyride.AppManager;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Provider for the battle analytics handler
 */
public final class BattleBiHandlerProvider extends Lambda implements Function0 {
    public static final BattleBiHandlerProvider instance;

    public Object invoke() {
        AppManager appManager = AppManager.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(appManager, "AppManager.getInstance()");
        return appManager.getLogger().getCache();
    }

    public BattleBiHandlerProvider() {
        super(0);
    }

    static {
        BattleBiHandlerProvider provider = new BattleBiHandlerProvider();
        instance = provider;
    }
}
