/*
 * Runnable that holds one round's display arguments, fixed when it is built, and when run
 * optionally resets the controller's game view and then shows that round. The round data and game
 * type are read from the controller's gameState2 at run time, not at construction. Unless the game
 * type is GameShowFeatured, it then sends game event 53 through the controller.
 */
package app.gameshow.host;

import com.draviria.joyride.game.model.BaseGameContent;

import app.domain.GameType;

public class DeferredRoundTask implements Runnable {
    public final GameShowGameViewModel controller;
    public final boolean resetBefore;
    public final int roundIndex;
    public final int roundCount;
    public final BaseGameContent content;
    public final int duration;
    public final boolean showTimer;
    public final long startTime;

    public DeferredRoundTask(GameShowGameViewModel gameShowGameViewModel, boolean resetBefore, int roundIndex, int roundCount, BaseGameContent baseGameContent, int duration, boolean showTimer, long startTime) {
        this.controller = gameShowGameViewModel;
        this.resetBefore = resetBefore;
        this.roundIndex = roundIndex;
        this.roundCount = roundCount;
        this.content = baseGameContent;
        this.duration = duration;
        this.showTimer = showTimer;
        this.startTime = startTime;
    }

    @Override
    public void run() {
        // resetRound runs before showRound, so the reset cannot undo the round that is about to be
        // shown.
        if (this.resetBefore) {
            this.controller.gameView.resetRound();
        }
        // Changes made to gameState2 between posting and running this task are picked up, while
        // index, count, content, duration, timer flag and start time keep their construction
        // values.
        this.controller.gameView.showRound(this.roundIndex, this.roundCount, this.content, this.duration, this.showTimer, this.startTime, this.controller.gameState2.getRoundData(), this.controller.gameState2.gameType);
        if (this.controller.gameState2.gameType != GameType.GameShowFeatured) {
            this.controller.sendGameEvent((short) 53);
        }
    }
}
