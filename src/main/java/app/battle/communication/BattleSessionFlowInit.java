/*
 * Supplies, as a no-argument function singleton, whatever Utils.getManager returns for its key
 * string; BattleSessionHelper builds its lazy flow handler from it.
 */
package app.battle.communication;

import app.util.Utils;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class BattleSessionFlowInit extends Lambda implements Function0 {
    public static final BattleSessionFlowInit INSTANCE = new BattleSessionFlowInit();

    public BattleSessionFlowInit() {
        super(0);
    }

    @Override
    public Object invoke() {
        return Utils.getManager("AppManager.getInstance()");
    }
}
