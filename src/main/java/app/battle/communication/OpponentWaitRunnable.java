/*
 * Runnable that makes its OpponentWaitHandler send the game_start_wait_end message through the
 * static access bridge.
 */
package app.battle.communication;

public final class OpponentWaitRunnable implements Runnable {
    public final OpponentWaitHandler owner;

    @Override
    public final void run() {
        OpponentWaitHandler.access$notifyGameStartWaitEnd(owner);
    }

    public OpponentWaitRunnable(OpponentWaitHandler opponentWaitHandler) {
        this.owner = opponentWaitHandler;
    }
}
