/*
 * Listens to the lets-play splash that showLetsPlaySplash plays for players: the start is logged
 * with flag 1 and the pre-game info is hidden, and at the end SplashEndTask is posted to the
 * owner's handler.
 */
package app.gameshow.lobby.countdown;

import android.animation.Animator;

import java.util.Map;

import app.analytics2.BiEventManager;
import app.util.Utils;

public class SplashAnimationListener implements Animator.AnimatorListener {
    public final CountdownLobbyView owner;
    public final int position;

    public SplashAnimationListener(CountdownLobbyView owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Posting defers the work past the animator callback, and release's clearing of the
        // handler drops it.
        owner.handler.post(new SplashEndTask(this));
    }

    @Override
    public void onAnimationStart(Animator animation) {
        Map<String, String> map = Utils.newArrayMapTwo("is_start_flag", "1");
        map.put("show_id", owner.gameScreen.resetQuestionFlowView().getGameShowInfo().getGameShowId() + "");
        BiEventManager.getDefaultInstance().logAnimationTriggered("-1", "lets_play_animation", false, map);

        owner.hidePreGameInfo();
    }

    @Override
    public void onAnimationCancel(Animator animation) {}

    @Override
    public void onAnimationRepeat(Animator animation) {}
}
