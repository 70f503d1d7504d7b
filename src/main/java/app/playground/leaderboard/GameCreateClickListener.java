/*
 * Handles a tap on a whole row of LpGameAdapter by passing the row's game, its position and false
 * to the adapter's createClickListener. The call runs through the adapter's ThrottledAction, so
 * runIfElapsed decides whether it happens.
 */
package app.playground.leaderboard;

import android.view.View;

import com.draviria.joyride.playground.models.PlaygroundGame;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class GameCreateClickListener implements View.OnClickListener {
    public final LpGameAdapter.LpGameViewHolder viewHolder;
    public final PlaygroundGame game;
    /**
     * The adapter position captured at bind time and passed unchanged, so it reflects where the
     * row was when bound, not when tapped.
     */
    public final int position;

    @Override
    public final void onClick(View v) {
        viewHolder.adapter.throttle.runIfElapsed(new GameCreateAction());
    }

    public GameCreateClickListener(LpGameAdapter.LpGameViewHolder viewHolder, PlaygroundGame game, int position) {
        this.viewHolder = viewHolder;
        this.game = game;
        this.position = position;
    }
    final class GameCreateAction extends Lambda implements Function0 {
        GameCreateAction() {
            super(0);
        }

        /**
         * Passes false, while GameSelectClickListener passes true to its own adapter's callback of
         * the same shape.
         */
        @Override
        public Object invoke() {
            (GameCreateClickListener.this.viewHolder).adapter.createClickListener.invoke(GameCreateClickListener.this.game, GameCreateClickListener.this.position, false);
            return Unit.INSTANCE;
        }
    }
}
