/*
 * Handles a tap on a featured battle's entry button. The click is handed to the adapter's shared
 * ThrottledAction together with an EntryClickAction. That action resolves the holder's current
 * adapter position. For cash-reward battles it first asks AppUtils whether to show a cash-reward
 * ban dialog for the first game's genre, and when no dialog is shown the adapter's onGameClick
 * callback receives the battle at that position.
 */
package app.battle.lobby.list;

import android.view.View;

import com.draviria.joyride.battle.model.BattleEvent;
import com.draviria.joyride.playground.models.PlaygroundGame;

import java.util.List;

import app.fue.FueManager;
import app.support.AppUtils;
import audition.cache.types.CurrencyType;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class BattleEntryClickListener implements View.OnClickListener {

    public final FeaturedBattleAdapter.FeaturedBattleViewHolder holder;
    public final BattleEvent battleEvent;

    public static final class EntryClickAction extends Lambda<Unit> implements Function0<Unit> {
        final BattleEvent $battleEvent;
        final FeaturedBattleAdapter.FeaturedBattleViewHolder $holder;

        EntryClickAction(FeaturedBattleAdapter.FeaturedBattleViewHolder featuredBattleViewHolder, BattleEvent battleEvent) {
            super(0);
            this.$holder = featuredBattleViewHolder;
            this.$battleEvent = battleEvent;
        }

        @Override
        public final Unit invoke() {
            int adapterPosition = this.$holder.getAdapterPosition();
            FueManager instance = FueManager.getInstance();
            Intrinsics.checkExpressionValueIsNotNull((Object) instance, "FueManager.getInstance()");
            // A negative adapter position means the holder has no position right now. While
            // FueManager reports it is not finished, such a position falls back to 0 so the click
            // still reaches the first battle. Once it is finished, the click is dropped instead.
            if (!instance.isFinished() && adapterPosition < 0) {
                adapterPosition = 0;
            }
            if (adapterPosition < 0) {
                return Unit.INSTANCE;
            }
            // The reward counts as cash when its type string equals the CASH constant's name.
            if (Intrinsics.areEqual((Object) this.$battleEvent.getRewardType(), (Object) CurrencyType.CASH.name())) {
                List<PlaygroundGame> battleGamesList = this.$battleEvent.getBattleGamesList();
                // A cash battle must carry a game list, because a null list throws a
                // NullPointerException.
                if (battleGamesList != null) {
                    // An empty game list has no genre to check and is passed on as it is.
                    if (battleGamesList.isEmpty() || !AppUtils.showCashRewardBanDialog(battleGamesList.get(0).getGenre(), this.$battleEvent.getEventTitle(), this.$battleEvent.getBattleId())) {
                        FeaturedBattleAdapter featuredBattleAdapter = this.$holder.adapter;
                        // The event passed on is read from the adapter's list at the current
                        // position, not taken from the event captured when the listener was built.
                        featuredBattleAdapter.onGameClick.invoke(featuredBattleAdapter.battleEvents.get(adapterPosition));
                    }
                    return Unit.INSTANCE;
                }
                Intrinsics.throwNpe();
                throw null;
            }
            FeaturedBattleAdapter featuredBattleAdapter2 = this.$holder.adapter;
            featuredBattleAdapter2.onGameClick.invoke(featuredBattleAdapter2.battleEvents.get(adapterPosition));
            return Unit.INSTANCE;
        }
    }

    public BattleEntryClickListener(FeaturedBattleAdapter.FeaturedBattleViewHolder featuredBattleViewHolder, BattleEvent battleEvent) {
        this.holder = featuredBattleViewHolder;
        this.battleEvent = battleEvent;
    }

    @Override
    public final void onClick(View view) {
        // All entry buttons bound by one adapter go through that adapter's single throttle
        // instance.
        this.holder.adapter.throttle.runIfElapsed(new EntryClickAction(this.holder, this.battleEvent));
    }
}
