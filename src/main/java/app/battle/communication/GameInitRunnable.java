/*
 * Runnable that sets its handler's messageLiveData to a pair of the "GAME_INIT" command and a null
 * payload.
 */
package app.battle.communication;

public final class GameInitRunnable implements Runnable {
    public final BattleCommunicationHandler owner;

    @Override
    public final void run() {
        owner.messageLiveData.setValue(new kotlin.Pair<>("GAME_INIT", null));
    }

    public GameInitRunnable(BattleCommunicationHandler battleCommunicationHandler) {
        this.owner = battleCommunicationHandler;
    }
}
