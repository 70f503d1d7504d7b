/*
 * Runnable that reads the JSON string stored under "NEXT_SHOW_INFO" in its map, parses it into a
 * GameShowInfo, adds that to the LaunchPadModel singleton, and then asks the controller's game
 * view to refresh its next-show display.
 */
package app.gameshow.host;

import com.draviria.joyride.models.gameshow.common.GameShowInfo;

import java.util.Map;

import app.battle.analytics.JoyrideUtils;
import app.launchpad.LaunchPadModel;

public class ApplyShowInfoTask implements Runnable {
    public final GameShowGameViewModel controller;
    public final Map extras;

    public ApplyShowInfoTask(GameShowGameViewModel controller, Map map) {
        this.controller = controller;
        this.extras = map;
    }

    @Override
    public void run() {
        GameShowInfo gameShowInfo = JoyrideUtils.parseJsonToClass((String) this.extras.get("NEXT_SHOW_INFO"), GameShowInfo.class);
        // Only a non-null parse result is stored, but the refresh below runs either way, so the
        // view is redrawn even when nothing new was added.
        if (gameShowInfo != null) {
            LaunchPadModel.getInstance().addGameShow(gameShowInfo);
        }
        this.controller.gameView.refreshNextShow();
    }
}
