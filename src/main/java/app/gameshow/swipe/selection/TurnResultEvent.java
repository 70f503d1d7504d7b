/*
 * Holds the turn result and game content that SwipeProfileAdapter.bindTurnResult posts on the
 * event bus; the content can be null there.
 */
package app.gameshow.swipe.selection;

import com.draviria.joyride.game.model.BaseGameContent;
import com.draviria.joyride.models.gameshow.common.GameShowTurnResult;

public class TurnResultEvent {
    public final GameShowTurnResult turnResult;
    public final BaseGameContent content;

    public TurnResultEvent(GameShowTurnResult turnResult, BaseGameContent content) {
        this.turnResult = turnResult;
        this.content = content;
    }
}
