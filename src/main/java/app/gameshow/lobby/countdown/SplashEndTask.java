/*
 * Runs on the owner's handler after the lets-play splash ends. It clears gameContainer unless a
 * question panel exists, advances the game with onCountdownTick for the stored position, then logs
 * the splash end with flag 0; owner.gameScreen must still be set.
 */
package app.gameshow.lobby.countdown;

import android.util.ArrayMap;

import java.util.Map;

import app.analytics2.BiEventManager;

public class SplashEndTask implements Runnable {
    public final SplashAnimationListener listener;

    public SplashEndTask(SplashAnimationListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if ( ! listener.owner.gameScreen.hasQuestionPanel()) {
            listener.owner.gameContainer.removeAllViews();
        }
        listener.owner.gameScreen.onCountdownTick(listener.position);
        Map<String, String> map = new ArrayMap<>();
        map.put("is_start_flag", "0");
        map.put("show_id", listener.owner.gameScreen.resetQuestionFlowView().getGameStateObject().gameShowInfo.getGameShowId() + "");
        BiEventManager.getDefaultInstance().logAnimationTriggered("-1", "lets_play_animation", false, map);
    }
}
