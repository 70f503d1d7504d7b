/*
 * Kotlin one-argument function that opens the selected battle in a ContestBattleListFragment and
 * returns Unit.
 */
package app.battle.result;

import com.draviria.joyride.battle.model.BattleEvent;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class OpenBattleCallback extends Lambda implements Function1 {
    public final ContestBattleListFragment fragment;

    @Override
    public Object invoke(Object selected) {
        BattleEvent battleEvent = (BattleEvent) selected;
        if (battleEvent != null) {
            this.fragment.openBattle(battleEvent);
            return Unit.INSTANCE;
        }
        // A null argument fails the Kotlin parameter check, which throws, so openBattle only ever
        // receives a battle.
        Intrinsics.checkParameterIsNotNull(null, "it");
        throw null;
    }

    public OpenBattleCallback(ContestBattleListFragment contestBattleListFragment) {
        // Arity 1 tells the Lambda base class that invoke takes one argument.
        super(1);
        this.fragment = contestBattleListFragment;
    }
}
