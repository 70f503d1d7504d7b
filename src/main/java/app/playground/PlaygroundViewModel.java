/*
 * Exposes a MutableLiveData of PlaygroundState for observers; it is created with no value, so
 * observers receive nothing until one is set or posted.
 */
package app.playground;

import androidx.lifecycle.MutableLiveData;

import com.draviria.joyride.playground.models.PlaygroundGame;

import app.playground.state.PlaygroundState;

public class PlaygroundViewModel {
    public MutableLiveData<PlaygroundState> stateLiveData = new MutableLiveData<>();
    public void loadGame(PlaygroundGame game) {
        throw null;
    }
    public void clear() {
        throw null;
    }
}
