package app.battle.result;

import com.draviria.joyride.battle.model.BattleEvent;

import kotlin.jvm.functions.Function1;

import y0.Unit;
import y0.n.b.Intrinsics;
import y0.n.b.Lambda;

/**
 * Same as OpenBattleCallback: opens the selected battle on the fragment and rejects a null
 * argument.
 */
public final class SelectedBattleCallback extends Lambda implements Function1 {
    public final ContestBattleListFragment fragment;

    @Override
    public Object invoke(Object obj) {
        BattleEvent battleEvent = (BattleEvent) obj;
        if (battleEvent != null) {
            ContestBattleListFragment.dispatchOpenBattle(this.fragment, battleEvent);
            return Unit.a;
        }
        Intrinsics.a("selectedBattle");
        throw null;
    }

    public SelectedBattleCallback(ContestBattleListFragment contestBattleListFragment) {
        super(1);
        this.fragment = contestBattleListFragment;
    }
}
