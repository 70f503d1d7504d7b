/*
 * Kotlin one-argument function that opens the chosen battle in a ContestBattleListFragment and
 * returns Unit; it differs from OpenBattleCallback only in the name shown by its null check.
 */
package app.battle.result;

import com.draviria.joyride.battle.model.BattleEvent;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SelectedBattleCallback extends Lambda implements Function1 {
    public final ContestBattleListFragment fragment;

    @Override
    public Object invoke(Object selected) {
        BattleEvent battleEvent = (BattleEvent) selected;
        if (battleEvent != null) {
            this.fragment.openBattle(battleEvent);
            return Unit.INSTANCE;
        }
        // A null argument fails the Kotlin parameter check, which throws, so openBattle never
        // receives null.
        Intrinsics.checkParameterIsNotNull(null, "selectedBattle");
        throw null;
    }

    public SelectedBattleCallback(ContestBattleListFragment contestBattleListFragment) {
        super(1);
        this.fragment = contestBattleListFragment;
    }
}
