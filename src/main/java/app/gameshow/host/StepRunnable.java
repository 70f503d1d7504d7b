/*
 * Runnable that plays the question-number music for its step through the controller. For the
 * GameShowCrush game type only, it also shows an action button with code 51, the green launchpad
 * button style, true and -1.
 */
package app.gameshow.host;

import com.draviria.joyride.R;

import app.support.AppUtils;
import app.domain.GameType;

public class StepRunnable implements Runnable {
    public final GameShowGameViewModel controller;
    public final int step;

    public StepRunnable(GameShowGameViewModel controller, int step) {
        this.controller = controller;
        this.step = step;
    }

    @Override
    public void run() {
        controller.sendQuestionNumberMusic(step);
        if (AppUtils.isGameShowType(controller.gameState2.gameType) && controller.gameState2.gameType == GameType.GameShowCrush) {
            controller.gameView.showActionButton((short) 51, R.drawable.btn_style_launchpad_green, true, -1);
        }
    }
}
