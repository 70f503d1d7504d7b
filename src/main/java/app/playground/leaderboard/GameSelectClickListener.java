/*
 * Passes a public games row tap through that adapter's ThrottledAction, so runIfElapsed decides
 * whether the create callback runs. The listener is built per bind and holds only the holder, game
 * and position. The adapter is reached through the holder's adapter field when the action runs.
 */
package app.playground.leaderboard;

import android.view.View;

import com.draviria.joyride.playground.models.PlaygroundGame;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Row tap in the public games list. It hands the adapter's createClickListener the game, the row
 * position captured at bind time, and true.
 */
public final class GameSelectClickListener implements View.OnClickListener {
 public final PlaygroundPublicGamesAdapter.GameViewHolder viewHolder;
 public final PlaygroundGame game;
 /**
  * Position as of bind time; it is not updated if rows move before the tap.
  */
 public final int position;

    @Override
    public final void onClick(View v) {
        viewHolder.adapter.throttle.runIfElapsed(new GameSelectClickListener.AuditionSelectAction());
    }

    public GameSelectClickListener(PlaygroundPublicGamesAdapter.GameViewHolder viewHolder, PlaygroundGame game, int position) {
        this.viewHolder = viewHolder;
        this.game = game;
        this.position = position;
    }

    final class AuditionSelectAction extends Lambda implements Function0 {
        AuditionSelectAction() {
            super(0);
        }

        @Override
        public Object invoke() {
            (GameSelectClickListener.this.viewHolder).adapter.createClickListener.invoke((GameSelectClickListener.this.game), (GameSelectClickListener.this.position), true);
            return Unit.INSTANCE;
        }
    }

}
