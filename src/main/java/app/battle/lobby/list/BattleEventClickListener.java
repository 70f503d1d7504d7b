package app.battle.lobby.list;

import android.view.View;

import com.draviria.joyride.battle.model.BattleEvent;
import com.draviria.joyride.playground.models.PlaygroundGame;

import java.util.List;

import app.fue.FueManager;
import app.support.AppUtils;
import audition.cache.types.CurrencyType;

import kotlin.jvm.internal.Intrinsics;

/**
 * Handles a tap on a battle event card. Cash events whose first game's genre is blocked stop here;
 * all others go to the adapter's onItemClick.
 */
public final class BattleEventClickListener implements View.OnClickListener {
    public final BattleEventAdapter.BattleEventViewHolder holder;
    public final BattleEvent battleEvent;

    public BattleEventClickListener(BattleEventAdapter.BattleEventViewHolder battleEventViewHolder, BattleEvent battleEvent) {
        this.holder = battleEventViewHolder;
        this.battleEvent = battleEvent;
    }

    @Override
    public final void onClick(View view) {
        // Returns -1 when the holder is not currently bound to a position.
        int adapterPosition = this.holder.getAdapterPosition();
        FueManager fueManager = FueManager.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(fueManager, "FueManager.getInstance()");
        // While the first-use flow is running, a missing position falls back to the first item
        if (!fueManager.isFinished() && adapterPosition < 0) {
            adapterPosition = 0;
        }
        // For cash rewards the game list must be present: a null list throws; an empty one has
        // no genre to check and is passed on.
        if (Intrinsics.areEqual((Object) this.battleEvent.getRewardType(), (Object) CurrencyType.CASH.name())) {
            List<PlaygroundGame> battleGamesList = this.battleEvent.getBattleGamesList();
            if (battleGamesList == null) {
                Intrinsics.throwNpe();
                throw null;
            } else if (!battleGamesList.isEmpty() && AppUtils.showCashRewardBanDialog(battleGamesList.get(0).getGenre(), this.battleEvent.getEventTitle(), this.battleEvent.getBattleId())) {
                return;
            }
        }
        BattleEventAdapter battleEventAdapter = this.holder.getAdapter();
        // The event is looked up by the holder's current position; without a position, the event
        // captured at bind time is used.
        battleEventAdapter.onItemClick.invoke(adapterPosition >= 0 ? battleEventAdapter.battleEvents.get(adapterPosition) : this.battleEvent);
    }
}
