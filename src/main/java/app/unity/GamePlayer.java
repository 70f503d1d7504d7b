/*
 * A Unity player whose kill() override does nothing instead of running the base kill.
 */
package app.unity;

import android.content.Context;

import com.unity3d.player.UnityPlayer;

public class GamePlayer extends UnityPlayer {
    public GamePlayer(Context context) {
        super(context);
    }

    @Override
    public void kill() {
        // Do nothing.
    }
}
