/*
 * Reacts to a tap on a game tile in PlaygroundGameAdapter. Taps on a tile bound as selected do
 * nothing, and other taps run a GameSelectAction through the adapter's ThrottledAction.
 */
package app.playground.leaderboard;

import android.view.View;

import com.draviria.joyride.playground.models.PlaygroundGame;

public final class GameClickListener implements View.OnClickListener {
    public final PlaygroundGameAdapter.GameViewHolder viewHolder;
    public final boolean selected;
    public final PlaygroundGame game;

    @Override
    public final void onClick(View v) {
        // selected is fixed at bind time. After a selection change, notifyDataSetChanged rebinds
        // the tiles with fresh listeners carrying the new flag.
        if(!selected){
            viewHolder.adapter.throttle.runIfElapsed(new GameSelectAction(GameClickListener.this));
        }
    }

    public GameClickListener(PlaygroundGameAdapter.GameViewHolder viewHolder, boolean selected, PlaygroundGame game) {
        this.viewHolder = viewHolder;
        this.selected = selected;
        this.game = game;
    }
}
