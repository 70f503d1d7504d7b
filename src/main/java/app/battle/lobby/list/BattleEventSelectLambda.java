/*
 * Forwards an event chosen in an inner BattleEventAdapter to onBattleClick of the
 * BattleListAdapter that owns the given row holder, and returns Unit. A null event throws through
 * Kotlin's parameter check instead of being forwarded.
 */
package app.battle.lobby.list;

import com.draviria.joyride.battle.model.BattleEvent;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class BattleEventSelectLambda extends Lambda implements Function1 {
    public final BattleListAdapter.BattleListViewHolder holder;

    public BattleEventSelectLambda(BattleListAdapter.BattleListViewHolder battleListViewHolder) {
        // The Lambda arity is 1, matching Function1.
        super(1);
        this.holder = battleListViewHolder;
    }

    @Override
    public Object invoke(Object selected) {
        BattleEvent battleEvent = (BattleEvent) selected;
        if (battleEvent != null) {
            this.holder.getAdapter().onBattleClick.invoke(battleEvent);
            return Unit.INSTANCE;
        }
        Intrinsics.checkParameterIsNotNull(null, "it");
        throw null;
    }
}
