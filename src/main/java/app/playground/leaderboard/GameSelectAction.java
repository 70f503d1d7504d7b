/*
 * Applies a game selection in PlaygroundGameAdapter. It reports the game to the adapter's
 * onGameClickListener, then records it as selectedGame and refreshes every row so highlights and
 * listeners are rebound.
 */
package app.playground.leaderboard;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class GameSelectAction extends Lambda implements Function0 {

    public final GameClickListener clickListener;

    public GameSelectAction(GameClickListener clickListener) {
        super(0);
        this.clickListener = clickListener;
    }

    /**
     * The callback runs before selectedGame changes, so anything it reads from the adapter still
     * sees the previous selection.
     */
    @Override
    public Object invoke() {
        (this.clickListener.viewHolder).adapter.onGameClickListener.invoke(this.clickListener.game);
        this.clickListener.viewHolder.adapter.selectedGame = this.clickListener.game;
        clickListener.viewHolder.adapter.notifyDataSetChanged();
        return Unit.INSTANCE;
    }
}
