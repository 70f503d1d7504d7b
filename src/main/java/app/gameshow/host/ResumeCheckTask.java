/*
 * Runnable that, while the controller's game state is below 40, re-enters the tournament for an
 * active player, or marks an eliminated player as not playing in both the controller and the view.
 */
package app.gameshow.host;

public class ResumeCheckTask implements Runnable {
    public final GameShowGameViewModel controller;

    public ResumeCheckTask(GameShowGameViewModel controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        GameShowGameViewModel controller = this.controller;
        // At a state of 40 or above, the task changes nothing.
        if (controller.getGameState() < 40) {
            // Moderators and spectators who are not eliminated match neither branch and are left
            // unchanged.
            if (!controller.isModerator() && !this.controller.gameState2.isSpectator() && !this.controller.gameState2.isEliminated()) {
                this.controller.handleTournamentEntry();
            } else if (this.controller.gameState2.isEliminated()) {
                this.controller.setPlaying(false);
                this.controller.gameView.setPlayingState(false);
            }
        }
    }
}
