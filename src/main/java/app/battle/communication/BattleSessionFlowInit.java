package app.battle.communication;

import app.util.Utils;

import kotlin.jvm.functions.Function0;

import y0.n.b.i;

/**
 * Shared stateless initializer for the session helper's lazy flow handler delegate.
 */
public final class BattleSessionFlowInit extends i implements Function0 {
    public static final BattleSessionFlowInit INSTANCE = new BattleSessionFlowInit();

    public BattleSessionFlowInit() {
        super(0);
    }

    @Override
    public Object invoke() {
        return Utils.flowHandlerOf("AppManager.getInstance()");
    }
}
