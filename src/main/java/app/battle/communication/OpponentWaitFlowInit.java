/*
 * Supplies, as a no-argument function singleton, whatever Utils.getManager returns for its key
 * string; OpponentWaitHandler builds its lazy flow handler from it.
 */
package app.battle.communication;

import app.util.Utils;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class OpponentWaitFlowInit extends Lambda implements Function0 {
    public static final OpponentWaitFlowInit INSTANCE = new OpponentWaitFlowInit();

    public OpponentWaitFlowInit() {
        super(0);
    }

    @Override
    public Object invoke() {
        return Utils.getManager("AppManager.getInstance()");
    }
}
