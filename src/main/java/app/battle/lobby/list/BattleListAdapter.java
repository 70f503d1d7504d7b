/*
 * Shows one row per group of battle events. Each bind sets the row title from the group's first
 * event and gives the row's horizontal RecyclerView a new BattleEventAdapter over that group.
 * Clicks inside the inner list come back through BattleEventSelectLambda to onBattleClick, and the
 * throttle is handed to each inner adapter.
 */
package app.battle.lobby.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draviria.joyride.R;
import com.draviria.joyride.battle.model.BattleEvent;

import java.util.List;

import app.ViewIds;
import app.support.ThrottledAction;
import app.ui.room.GridSpacingDecoration;
import app.util.Utils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.TypeIntrinsics;

public final class BattleListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * One entry per row; each inner list must be non-empty, because the title reads its first
     * element and an empty group throws IndexOutOfBoundsException.
     */
    public final List<List<BattleEvent>> battleEventCollections;
    public final String logTag;
    public final Function1<BattleEvent, Unit> onBattleClick;
    public final ThrottledAction throttle;

    public final class BattleListViewHolder extends RecyclerView.ViewHolder {
        public BattleListViewHolder(View view) {
            super(view);
            if (view != null) {
                return;
            }
            Intrinsics.checkParameterIsNotNull(null, "itemView");
            throw null;
        }

        /** The adapter that created this holder. */
        public BattleListAdapter getAdapter() {
            return BattleListAdapter.this;
        }
    }

    /**
     * In this class the throttle is only stored so it can be passed on to the inner adapters.
     */
    public BattleListAdapter(List<? extends List<BattleEvent>> battleEventsCollection, Function1<? super BattleEvent, Unit> userBattleGameClickListener, ThrottledAction throttle) {
        // An unchecked cast keeps the caller's list object itself.
        this.battleEventCollections = (List<List<BattleEvent>>) (List) battleEventsCollection;
        this.onBattleClick = (Function1<BattleEvent, Unit>) userBattleGameClickListener;
        this.throttle = throttle;
        this.logTag = "LpBattlesAdapter";
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewGroup != null) {
            View view = Utils.inflateLayout(viewGroup, R.layout.item_lp_battle_list_view, viewGroup, false);
            Intrinsics.checkExpressionValueIsNotNull(view, "view");
            return new BattleListViewHolder(view);
        }
        Intrinsics.checkParameterIsNotNull(null, "parent");
        throw null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder != null) {
            // A null group throws through the parameter check below instead of being shown.
            List<BattleEvent> list = this.battleEventCollections.get(position);
            BattleListViewHolder battleListViewHolder = (BattleListViewHolder) viewHolder;
            if (list != null) {
                TextView displayNameView = (TextView) battleListViewHolder.itemView.findViewById(ViewIds.displayName);
                Intrinsics.checkExpressionValueIsNotNull(displayNameView, "itemView.displayName");
                displayNameView.setText(list.get(0).getEventTitle());
                // A new inner adapter is made on every bind, so a recycled row drops the previous
                // group when setAdapter runs below.
                BattleEventAdapter battleEventAdapter = new BattleEventAdapter(TypeIntrinsics.asMutableList(list), new BattleEventSelectLambda(battleListViewHolder), battleListViewHolder.getAdapter().throttle);
                View view = battleListViewHolder.itemView;
                Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
                // Orientation 0 is LinearLayoutManager.HORIZONTAL, and false keeps the normal
                // start-to-end order.
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(view.getContext(), 0, false);
                RecyclerView battleGamesView = (RecyclerView) battleListViewHolder.itemView.findViewById(ViewIds.rv_battle_games);
                Intrinsics.checkExpressionValueIsNotNull(battleGamesView, "itemView.rv_battle_games");
                battleGamesView.setLayoutManager(linearLayoutManager);
                RecyclerView recyclerView2 = (RecyclerView) battleListViewHolder.itemView.findViewById(ViewIds.rv_battle_games);
                Intrinsics.checkExpressionValueIsNotNull(recyclerView2, "itemView.rv_battle_games");
                // Rows are recycled and bound again, so the 14dp spacing decoration is added only
                // to a RecyclerView that has none; adding it on each bind would stack the gaps.
                if (recyclerView2.getItemDecorationCount() == 0) {
                    ((RecyclerView) battleListViewHolder.itemView.findViewById(ViewIds.rv_battle_games)).addItemDecoration(new GridSpacingDecoration(Utils.dpToPxWithContext(battleListViewHolder.itemView, "itemView", "itemView.context", 14.0f), 0));
                }
                RecyclerView recyclerView3 = (RecyclerView) battleListViewHolder.itemView.findViewById(ViewIds.rv_battle_games);
                Intrinsics.checkExpressionValueIsNotNull(recyclerView3, "itemView.rv_battle_games");
                // The adapter is set after the layout manager and spacing are already in place on
                // the inner list.
                recyclerView3.setAdapter(battleEventAdapter);
                if (position == 0) {
                    View view2 = viewHolder.itemView;
                }
            } else {
                Intrinsics.checkParameterIsNotNull(null, "battleEventList");
                throw null;
            }
        } else {
            Intrinsics.checkParameterIsNotNull(null, "holder");
            throw null;
        }
    }

    @Override
    public int getItemCount() {
        // The count is the number of groups, not of events; the inner adapters count the events.
        return this.battleEventCollections.size();
    }
}
