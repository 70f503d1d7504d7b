/*
 * Kotlin one-argument callback bound to a BattleFlowHandler: the boxed invoke unboxes the Boolean
 * and delegates to the primitive one, and only true runs the battle's post-wallet step, while
 * false does nothing.
 */
package app.battle.analytics;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class BalanceConfirmCallback extends Lambda<Unit> implements Function1<Boolean, Unit> {
    public final BattleFlowHandler battle;

    public BalanceConfirmCallback(BattleFlowHandler battleFlowHandler) {
        super(1);
        this.battle = battleFlowHandler;
    }

    public Unit invoke(Boolean obj) {
        invoke(obj.booleanValue());
        return Unit.INSTANCE;
    }

    public final void invoke(boolean z) {
        if (z) {
            BattleFlowHandler.access$postBattleWalletStep(this.battle);
        }
    }
}
