/*
 * Default view hooks for a game: no content view, no message behaviour, not full screen, and no
 * scoreboard.
 */
package app.game.base;

import android.view.View;
import android.view.ViewGroup;

import com.draviria.joyride.game.GameMessageBehavior;
import com.draviria.joyride.game.model.BaseGameContent;

public class DefaultGameViews {
	/**
	 * A null result means the game supplies no content view of its own.
	 */
	public View createContentView(ViewGroup root , BaseGameContent content) { return null; }
	public boolean isFullScreen() { return false; }
	public boolean showsScoreboard() { return false; }
	public GameMessageBehavior createMessageBehavior(String name , ViewGroup root , BaseGameContent content , GameMessageBehavior.IGameMessageIntroCompleteDelegate delegate) { return null; }
}
