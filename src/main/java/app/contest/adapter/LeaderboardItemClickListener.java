/*
 * Forwards a tap on a leaderboard row to the adapter's item-click callback with that row's item.
 * The tap goes through the adapter's throttle first. Each click builds a new nested action, which
 * reads the holder and item captured by the outer listener.
 */
package app.contest.adapter;

import android.view.View;

import com.draviria.joyride.contest.model.ContestLeaderBoardItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class LeaderboardItemClickListener implements View.OnClickListener {
    public final LeaderboardAdapter.ContestItemHolder holder;
    public final ContestLeaderBoardItem item;

    public LeaderboardItemClickListener(LeaderboardAdapter.ContestItemHolder contestItemHolder, ContestLeaderBoardItem contestLeaderBoardItem) {
        this.holder = contestItemHolder;
        this.item = contestLeaderBoardItem;
    }

    @Override
    public final void onClick(View view) {
        this.holder.adapter.throttle.runIfElapsed(new LeaderboardItemClickAction());
    }

    public final class LeaderboardItemClickAction extends Lambda implements Function0 {
        public LeaderboardItemClickAction() {
            super(0);
        }

        @Override
        public Object invoke() {
            LeaderboardItemClickListener leaderboardItemClickListener = LeaderboardItemClickListener.this;
            leaderboardItemClickListener.holder.adapter.onItemClickListener.invoke(leaderboardItemClickListener.item);
            // Unit is returned only to meet the Kotlin Function0 contract.
            return Unit.INSTANCE;
        }
    }
}
