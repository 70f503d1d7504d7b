/*
 * Handles a tap on a row's leaderboard button in LpGameAdapter, passing the row's game to the
 * adapter's leaderboardClickListener through its ThrottledAction. The adapter attaches this
 * listener only when isLeaderboardEnabled is true.
 */
package app.playground.leaderboard;

import android.view.View;

import com.draviria.joyride.playground.models.PlaygroundGame;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class LeaderboardClickListener implements View.OnClickListener {
 public final LpGameAdapter.LpGameViewHolder viewHolder;
 public final PlaygroundGame game;

    @Override
    public final void onClick(View v) {
        viewHolder.adapter.throttle.runIfElapsed(new LeaderboardAction());
    }

    public LeaderboardClickListener(LpGameAdapter.LpGameViewHolder viewHolder, PlaygroundGame game) {
        this.viewHolder = viewHolder;
        this.game = game;
    }
    final class LeaderboardAction extends Lambda implements Function0 {
        LeaderboardAction() {
            super(0);
        }

        /**
         * The game passed is the one captured when the row was bound.
         */
        @Override
        public Object invoke() {
            (LeaderboardClickListener.this.viewHolder).adapter.leaderboardClickListener.invoke(LeaderboardClickListener.this.game);
            return Unit.INSTANCE;
        }
    }
}
