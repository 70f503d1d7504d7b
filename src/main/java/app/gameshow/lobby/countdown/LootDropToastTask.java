package app.gameshow.lobby.countdown;

import android.view.View;

/**
 * The loot-drop hint in the lobby goes away after its few seconds on screen.
 */
public class LootDropToastTask implements Runnable {

    public final CountdownLobbyView owner;

    public LootDropToastTask(CountdownLobbyView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.toastText.setVisibility(View.GONE);
    }
}
